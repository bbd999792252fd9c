package com.velmevik.blood.data.result

/**
 * Holds the value asResult's block returned.
 */
data class Success<T>(val value: T) : Res<T>()
