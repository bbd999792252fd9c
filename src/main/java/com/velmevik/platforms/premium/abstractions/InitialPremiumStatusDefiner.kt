/*
 * Publishes whether the initial premium status is known, and determines it through a callback.
 */
package com.velmevik.platforms.premium.abstractions

import kotlinx.coroutines.flow.StateFlow

interface InitialPremiumStatusDefiner {
    val initialPremiumStatusDefined: StateFlow<Boolean>
    fun defineInitialPremiumStatus(onDefinedIsPremium: (Boolean) -> Unit)
}
