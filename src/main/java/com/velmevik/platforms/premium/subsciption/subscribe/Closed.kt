/*
 * Terminal state, set on close or once premium status is confirmed.
 */
package com.velmevik.platforms.premium.subsciption.subscribe

object Closed : UISubscriptionState()
