@file:JvmName("ResKt")

package com.velmevik.blood.data.result

import timber.log.Timber

/**
 * Catches every Throwable, including errors, logs it, and returns it as Failure.
 */
inline fun <T> asResult(block: () -> T): Res<T> {
    return try {
        Success(block())
    }
    catch (t: Throwable) {
        Timber.e(t)
        Failure(t)
    }
}
