/*
 * Contract for analytics backends; a name-only log call wraps the name in a parameterless event.
 */
package com.velmevik.platforms.analytics.log

import android.os.Bundle

import androidx.core.os.bundleOf

interface AnalyticsLogger {
    fun log(eventName: String) = log(AnalyticsEvent(eventName))
    fun log(event: AnalyticsEvent)
    fun logPurchase(signature: String, originalJson: String, price: Double, currency: String)

    @Suppress("SpellCheckingInspection")
    fun Map<String, Any>.toBundle(): Bundle {
        // Each map entry becomes one Bundle key/value pair; bundleOf throws for value types a
        // Bundle cannot hold.
        return bundleOf(*(toList().toTypedArray()))
    }
}
