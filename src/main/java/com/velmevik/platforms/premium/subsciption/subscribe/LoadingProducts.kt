/*
 * Initial state, also set while Subscriber fetches the RevenueCat offerings.
 */
package com.velmevik.platforms.premium.subsciption.subscribe

object LoadingProducts : UISubscriptionState()
