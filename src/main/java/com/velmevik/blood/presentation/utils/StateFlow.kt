/*
 * Turns a cold flow into a StateFlow held in the given scope, starting from initialValue.
 */
package com.velmevik.blood.presentation.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

/**
 * Upstream collection stops 5000 ms after the last subscriber leaves, so short gaps without
 * subscribers don't restart it.
 */
inline fun <T> Flow<T>.asVMStateFlow(initialValue: T, scope: CoroutineScope): StateFlow<T> =
    stateIn(
        scope = scope,
        started = SharingStarted.WhileSubscribed(5000L),
        initialValue = initialValue
    )
