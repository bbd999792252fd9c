// Stand-in for AppsFlyer's `com.appsflyer` SDK (af-android-sdk). The real SDK is served (6.13.0), but it
// cannot start here: its init() needs com.appsflyer.lvl.AppsFlyerLVL, a class from a library outside its
// POM closure (NoClassDefFoundError under Robolectric), and attribution needs the app's dev key and the
// AppsFlyer server. Only the members the app calls. There is no attribution server: no conversion data
// and no deep link ever arrive (so nothing is marked organic/non-organic or VIP); events and purchases
// are written to logcat (tag "AppsFlyer").
package com.appsflyer

import android.content.Context
import android.util.Log
import com.appsflyer.deeplink.DeepLinkListener
import java.util.UUID

interface AppsFlyerConversionListener {
    fun onConversionDataSuccess(conversionData: Map<String, Any?>)
    fun onConversionDataFail(errorMessage: String)
    fun onAppOpenAttribution(attributionData: Map<String, String?>)
    fun onAttributionFailure(errorMessage: String)
}

class AppsFlyerLib private constructor() {

    fun init(devKey: String, conversionListener: AppsFlyerConversionListener?, context: Context): AppsFlyerLib = this

    fun start(context: Context) = Unit

    fun subscribeForDeepLink(deepLinkListener: DeepLinkListener) = Unit

    fun logEvent(context: Context, eventName: String, eventValues: Map<String, Any>?) {
        Log.d(TAG, "logEvent $eventName $eventValues")
    }

    fun validateAndLogInAppPurchase(
        context: Context,
        publicKey: String,
        signature: String,
        purchaseData: String,
        price: String,
        currency: String,
        additionalParameters: Map<String, String>?,
    ) {
        Log.d(TAG, "validateAndLogInAppPurchase $price $currency")
    }

    /** Stable per install, like the real AppsFlyer id. */
    fun getAppsFlyerUID(context: Context): String? {
        val prefs = context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE)
        return prefs.getString("AF_INSTALLATION", null)
            ?: "${System.currentTimeMillis()}-${UUID.randomUUID().mostSignificantBits.toULong()}"
                .also { prefs.edit().putString("AF_INSTALLATION", it).apply() }
    }

    companion object {
        private const val TAG = "AppsFlyer"
        private val instance = AppsFlyerLib()

        @JvmStatic fun getInstance(): AppsFlyerLib = instance
    }
}
