/*
 * Coroutine context element that acts as the exception handler and sends uncaught failures to
 * Timber at error level.
 */
package com.velmevik.blood.data.user

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

import timber.log.Timber

// Logs uncaught coroutine exceptions together with their stack trace
class LoggingExceptionHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {

    /**
     * The context argument is not used, and each failure becomes one log line that starts with a
     * fixed tag prefix.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Timber.e("UserPreferences-TAG got ${exception.stackTraceToString()}")
    }
}
