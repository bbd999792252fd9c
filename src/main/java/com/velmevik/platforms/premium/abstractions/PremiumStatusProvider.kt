package com.velmevik.platforms.premium.abstractions

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface PremiumStatusProvider {

    // retrieve premium status

    fun isPremiumStateFlow(): StateFlow<Boolean>
    /**
     * Plain Flow has no current value; call isFree() for a synchronous answer.
     */
    fun isFreeFlow(): Flow<Boolean>

    fun isPremium(): Boolean
    fun isFree(): Boolean

}
