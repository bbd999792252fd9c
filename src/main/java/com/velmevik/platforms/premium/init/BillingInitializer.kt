/*
 * Configures the RevenueCat Purchases singleton, registers the premium status provider as its
 * customer-info listener, and passes attribution IDs from AppsFlyer, Facebook and Firebase to it.
 * Purchases.configure must run before the sharedInstance access below.
 */
package com.velmevik.platforms.premium.init

import android.content.Context
import com.appsflyer.AppsFlyerLib
import com.velmevik.platforms.premium.revenueCat.RevenueCatPremiumStatusProvider
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import com.revenuecat.purchases.LogLevel
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesConfiguration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class BillingInitializer(
    private val revenueCatPremiumStatusProvider: RevenueCatPremiumStatusProvider
) {

    fun init(context: Context) {
        Purchases.logLevel = LogLevel.DEBUG
        val configuration = PurchasesConfiguration.Builder(context, "YOUR_REVENUECAT_API_KEY")
            .build()
        Purchases.configure(configuration)

        Purchases.sharedInstance.apply {
            // From here on, each customer-info update from the SDK reaches the provider and
            // updates its state flow.
            updatedCustomerInfoListener = revenueCatPremiumStatusProvider
            collectDeviceIdentifiers()
            setAppsflyerID(AppsFlyerLib.getInstance().getAppsFlyerUID(context))
            setFBAnonymousID(AppEventsLogger.getAnonymousAppDeviceGUID(context))
            // Dispatchers.Default moves the Firebase ID read off the main thread that MainScope
            // would otherwise use.
            MainScope().launch(Dispatchers.Default) {
                val firebaseInstanceId: String = FirebaseAnalytics.getInstance(context).firebaseInstanceId
                setFirebaseAppInstanceID(firebaseInstanceId)
            }
        }
    }
}
