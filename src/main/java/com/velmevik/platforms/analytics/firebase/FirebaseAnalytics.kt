/*
 * Adapts Firebase Analytics to the app's initializer and logger interfaces. init must run before
 * log, which uses the lateinit instance.
 */
package com.velmevik.platforms.analytics.firebase

import android.app.Application
import com.velmevik.platforms.analytics.init.AnalyticsInitializer
import com.velmevik.platforms.analytics.log.AnalyticsEvent
import com.velmevik.platforms.analytics.log.AnalyticsLogger

class FirebaseAnalytics: AnalyticsInitializer, AnalyticsLogger {
    /**
     * The type is fully qualified because this class has the same simple name.
     */
    private lateinit var instance: com.google.firebase.analytics.FirebaseAnalytics
    override fun init(applicationContext: Application) {
        instance = com.google.firebase.analytics.FirebaseAnalytics.getInstance(applicationContext)
    }

    override fun log(event: AnalyticsEvent) {
        // Event params are converted to a Bundle with toBundle before sending.
        instance.logEvent(event.name, event.params.toBundle())
    }

    /**
     * Purchases are not sent to Firebase by this class.
     */
    override fun logPurchase(signature: String, originalJson: String, price: Double, currency: String) = Unit
}
