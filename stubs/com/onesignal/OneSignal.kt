// Stand-in for OneSignal 5 (`com.onesignal`). Served, but not used here: it needs the OneSignal app id
// and its push server (with Firebase Cloud Messaging), and its closure is 75 artifacts. Only the
// members the app calls. There is no push service, so the push subscription never changes (observers
// are kept but never called) and the permission request answers false without showing a prompt.
package com.onesignal

import android.content.Context
import com.onesignal.user.subscriptions.IPushSubscriptionObserver

object OneSignal {
    class PushSubscription internal constructor() {
        private val observers = mutableListOf<IPushSubscriptionObserver>()
        val id: String? = null
        fun addObserver(observer: IPushSubscriptionObserver) {
            observers += observer
        }
    }

    class UserManager internal constructor() {
        val pushSubscription = PushSubscription()
    }

    class NotificationsManager internal constructor() {
        suspend fun requestPermission(fallbackToSettings: Boolean): Boolean = false
    }

    @JvmStatic val User = UserManager()
    @JvmStatic val Notifications = NotificationsManager()

    @JvmStatic
    fun initWithContext(context: Context, appId: String) = Unit
}
