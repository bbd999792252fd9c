package com.velmevik.platforms.premium.abstractions

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface PremiumStatusProvider {

    // retrieve premium status

    val isPremiumStateFlow: StateFlow<Boolean>
    /**
     * Plain Flow has no current value; read isFree for a synchronous answer.
     */
    val isFreeFlow: Flow<Boolean>

    val isPremium: Boolean
    val isFree: Boolean

}
