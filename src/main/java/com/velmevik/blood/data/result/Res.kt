package com.velmevik.blood.data.result

import kotlinx.coroutines.CancellationException
import timber.log.Timber

/**
 * Outcome of asResult: Success with the value, or Failure with the throwable.
 */
sealed class Res<T>

/**
 * Catches every other Throwable, including errors, logs it, and returns it as Failure; a
 * cancellation passes on, so a cancelled caller stops.
 */
inline fun <T> asResult(block: () -> T): Res<T> {
    return try {
        Success(block())
    }
    catch (e: CancellationException) {
        throw e
    }
    catch (t: Throwable) {
        Timber.e(t)
        Failure(t)
    }
}
