// Stand-in for Facebook's `com.facebook.appevents.AppEventsLogger` (see ../FacebookSdk.kt for why).
// Events and purchases are written to logcat under the tag "FacebookSdk".
package com.facebook.appevents

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import java.math.BigDecimal
import java.util.Currency
import java.util.UUID

class AppEventsLogger private constructor() {

    fun logEvent(eventName: String, parameters: Bundle?) {
        Log.d(TAG, "logEvent $eventName $parameters")
    }

    fun logPurchase(purchaseAmount: BigDecimal, currency: Currency) {
        Log.d(TAG, "logPurchase $purchaseAmount $currency")
    }

    companion object {
        private const val TAG = "FacebookSdk"

        /**
         * Does nothing here; in the Facebook SDK this call starts tracking the application's
         * activities to log app activation and sessions.
         */
        @JvmStatic fun activateApp(application: Application) = Unit

        @JvmStatic fun newLogger(context: Context) = AppEventsLogger()

        @JvmStatic
        fun getAnonymousAppDeviceGUID(context: Context): String {
            val prefs = context.getSharedPreferences("com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE)
            return prefs.getString("anonymousAppDeviceGUID", null)
                ?: ("XZ" + UUID.randomUUID()).also { prefs.edit().putString("anonymousAppDeviceGUID", it).apply() }
        }
    }
}
