/*
 * Wraps the Facebook SDK as an analytics initializer and logger. init enables automatic event
 * logging, advertiser-ID collection and auto-init, then fully initializes the SDK. It then
 * activates app events and creates the logger that log and logPurchase use.
 */
package com.velmevik.platforms.analytics.facebook

import android.app.Application
import com.velmevik.platforms.analytics.init.AnalyticsInitializer
import com.velmevik.platforms.analytics.log.AnalyticsEvent
import com.velmevik.platforms.analytics.log.AnalyticsLogger
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import java.math.BigDecimal
import java.util.Currency

class FacebookAnalytics: AnalyticsInitializer, AnalyticsLogger {
    /**
     * Calling log or logPurchase before init throws UninitializedPropertyAccessException.
     */
    private lateinit var logger: AppEventsLogger

    override fun init(applicationContext: Application) {
        with(FacebookSdk) {
            setAutoLogAppEventsEnabled(true)
            setAdvertiserIDCollectionEnabled(true)
            setAutoInitEnabled(true)
            fullyInitialize()
        }
        AppEventsLogger.activateApp(applicationContext)
        logger = AppEventsLogger.newLogger(applicationContext)
    }

    override fun log(event: AnalyticsEvent) {
        logger.logEvent(event.name, event.params.toBundle())
    }

    override fun logPurchase(signature: String, originalJson: String, price: Double, currency: String) {
        // BigDecimal(Double) keeps the exact binary value, so 0.1 becomes 0.1000000000000000055….
        // The currency must be an ISO 4217 code, or Currency.getInstance throws
        // IllegalArgumentException.
        logger.logPurchase(
            BigDecimal(price),
            Currency.getInstance(currency)
        )
    }
}
