package com.velmevik.blood.data.result

/**
 * Outcome of asResult: Success with the value, or Failure with the throwable.
 */
sealed class Res<T>
