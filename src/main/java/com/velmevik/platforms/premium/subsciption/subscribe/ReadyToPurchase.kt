/*
 * State set once offerings load, whether or not a weekly package was found.
 */
package com.velmevik.platforms.premium.subsciption.subscribe

object ReadyToPurchase : UISubscriptionState()
