/*
 * Broadcasts every event and purchase to each wrapped logger, so callers hold one logger for all
 * backends.
 */
package com.velmevik.platforms.analytics.log

class AllAnalyticsLogger(
    private val loggers: List<AnalyticsLogger>
) : AnalyticsLogger {
    override fun log(event: AnalyticsEvent) {
        // Runs in list order; a logger that throws stops the ones after it.
        loggers.forEach {
            it.log(event)
        }
    }

    override fun logPurchase(signature: String, originalJson: String, price: Double, currency: String) {
        loggers.forEach {
            it.logPurchase(signature, originalJson, price, currency)
        }
    }
}
