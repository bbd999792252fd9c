package com.velmevik.platforms.premium.subsciption.subscribe

// Set when the user cancels the purchase flow
object UserCancelled : UISubscriptionState()
