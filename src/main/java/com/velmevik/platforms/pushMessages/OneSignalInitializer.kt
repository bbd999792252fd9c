/*
 * Initializes the OneSignal SDK with an app id string and reports the device's push subscription
 * id to RevenueCat, and offers a helper that asks the user for notification permission.
 */
package com.velmevik.platforms.pushMessages

import android.content.Context
import com.onesignal.OneSignal
import com.onesignal.user.subscriptions.IPushSubscriptionObserver
import com.onesignal.user.subscriptions.PushSubscriptionChangedState
import com.revenuecat.purchases.Purchases
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class OneSignalInitializer {

    fun init(context: Context) {
        OneSignal.initWithContext(context, "ONESIGNAL_APP_ID")
        OneSignal.User.pushSubscription.addObserver(object : IPushSubscriptionObserver {
            override fun onPushSubscriptionChange(state: PushSubscriptionChangedState) {
                val oneSignalId = state.current.id
                Timber.d("oneSignalId $oneSignalId")
                // Every subscription change forwards the current id, so Purchases.sharedInstance
                // must already be configured by the time this fires.
                Purchases.sharedInstance.setOnesignalID(oneSignalId)
            }
        })
    }

    fun requestNotificationsPermission() {
        // requestPermission suspends, so it is launched in a new IO scope that no lifecycle
        // cancels.
        CoroutineScope(Dispatchers.IO).launch {
            OneSignal.Notifications.requestPermission(true)
        }
    }
}
