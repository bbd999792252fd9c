/*
 * Connects the AppsFlyer SDK to the app's analytics interfaces. init registers a conversion
 * listener, starts the SDK and then subscribes to deep links. Conversion data sets the shared
 * organic flag in IsOrganicDefiner from the af_status attribute. A deep link sets the VIP flag in
 * ShPreferencesRevenue. log and logPurchase send through the same SDK instance that init
 * configures.
 */
package com.velmevik.platforms.analytics.appsFlyer

import android.app.Application
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.appsflyer.deeplink.DeepLinkListener
import com.appsflyer.deeplink.DeepLinkResult
import com.velmevik.platforms.analytics.conversion.IsOrganicDefiner
import com.velmevik.platforms.analytics.init.AnalyticsInitializer
import com.velmevik.platforms.analytics.log.AnalyticsEvent
import com.velmevik.platforms.analytics.log.AnalyticsLogger
import com.velmevik.platforms.premium.revenueCat.ShPreferencesRevenue
import java.util.Objects
import timber.log.Timber

class AppsFlyerAnalytics(
    private val application: Application,
    private val isOrganicDefiner: IsOrganicDefiner,
    private val shPreferencesRevenue: ShPreferencesRevenue
): AnalyticsInitializer, AnalyticsLogger {
    /**
     * Lazy, so the SDK singleton is fetched on first use by whichever of init, log or logPurchase
     * runs first.
     */
    private val instance by lazy { AppsFlyerLib.getInstance() }

    override fun init(applicationContext: Application) {
        Timber.d("AppsFlyerAnalytics init call")

        instance.init("YOUR_APPSFLYER_DEV_KEY", object : AppsFlyerConversionListener {
            override fun onConversionDataSuccess(conversionDataMap: Map<String, Any?>) {
                conversionDataMap.keys.forEach { key ->
                    Timber.d("Conversion attribute: $key = ${conversionDataMap[key]}")
                }

                // The match is exact and case-sensitive: "Organic" gives true, while "organic" or
                // "Non-organic" gives false. If af_status is absent or null, requireNonNull throws
                // and the flag keeps its previous value.
                val isOrganic =
                    Objects.requireNonNull(conversionDataMap["af_status"]).toString() == "Organic"
                isOrganicDefiner.isOrganic = isOrganic
            }

            // These callbacks do nothing, so a failed conversion leaves isOrganic at its default
            // of true.
            override fun onConversionDataFail(errorMessage: String) = Unit
            override fun onAppOpenAttribution(attributionData: Map<String, String?>) = Unit
            override fun onAttributionFailure(errorMessage: String) = Unit

        }, applicationContext)
        // start comes after init, which only registers the key and the listener.
        instance.start(applicationContext)

        instance.subscribeForDeepLink(object: DeepLinkListener{
            override fun onDeepLinking(deepLinkResult: DeepLinkResult) {
                try {
                    val deepLinkObj = deepLinkResult
                    val dl = deepLinkObj.deepLink.deepLinkValue
                    // isVip becomes true only for the exact value "vip"; any other value,
                    // including null, sets it to false. If reading the deep link throws, the catch
                    // leaves isVip unchanged.
                    shPreferencesRevenue.isVip = dl == "vip"
                    Timber.d("vip", dl)
                }
                catch (e: Exception) {
                    Timber.d("vip", "error")
                    e.printStackTrace()
                }
            }
        })
    }

    override fun log(event: AnalyticsEvent) {
        instance.logEvent(application, event.name, event.params)
    }

    override fun logPurchase(signature: String, originalJson: String, price: Double, currency: String) {
        // The price is passed as text, so 4.99 becomes "4.99"; no extra parameters are attached.
        instance.validateAndLogInAppPurchase(
            application,
            "YOUR_GOOGLE_PLAY_LICENSE_PUBLIC_KEY",
            signature,
            originalJson,
            price.toString(),
            currency,
            emptyMap()
        )
    }
}
