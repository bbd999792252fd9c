/*
 * State set while a purchase or a restore is in progress.
 */
package com.velmevik.platforms.premium.subsciption.subscribe

object Purchasing : UISubscriptionState()
