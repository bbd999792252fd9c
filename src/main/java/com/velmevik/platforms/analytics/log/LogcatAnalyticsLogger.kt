/*
 * Writes analytics events and purchases to debug logs through Timber instead of sending them to
 * any backend.
 */
package com.velmevik.platforms.analytics.log

import timber.log.Timber

class LogcatAnalyticsLogger : AnalyticsLogger {
    override fun log(event: AnalyticsEvent) {
        Timber.d("Log event ${event.name} with params ${event.params}")
    }

    override fun logPurchase(signature: String, originalJson: String, price: Double, currency: String) {
        // trimMargin strips each line up to its | so source indentation stays out of the output.
        Timber.d("""Log purchase 
            |signature $signature
            |originalJson $originalJson
            |price $price
            |currency $currency
            |""".trimMargin())
    }
}
