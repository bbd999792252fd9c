/*
 * Failure state carrying the ErrorType the screen should show.
 */
package com.velmevik.platforms.premium.subsciption.subscribe

data class SubError(val errorType: ErrorType) : UISubscriptionState()
