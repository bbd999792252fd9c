// Stand-in for OneSignal's `com.onesignal.user.subscriptions` observer types (see ../../OneSignal.kt).
package com.onesignal.user.subscriptions

class PushSubscriptionState(val id: String)

class PushSubscriptionChangedState(val previous: PushSubscriptionState, val current: PushSubscriptionState)

interface IPushSubscriptionObserver {
    fun onPushSubscriptionChange(state: PushSubscriptionChangedState)
}
