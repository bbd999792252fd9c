/*
 * Sealed root of the subscription screen states that Subscriber publishes.
 */
package com.velmevik.platforms.premium.subsciption.subscribe

sealed class UISubscriptionState
