// Stand-in for AppsFlyer's ad-revenue connector `com.appsflyer.adrevenue` (not served by the registry).
// Only the members the app calls; it keeps the configuration and drops the revenue reports.
package com.appsflyer.adrevenue

import android.app.Application
import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork
import java.util.Currency

class AppsFlyerAdRevenue private constructor(val application: Application) {

    class Builder(private val application: Application) {
        fun build() = AppsFlyerAdRevenue(application)
    }

    companion object {
        private var instance: AppsFlyerAdRevenue? = null

        @JvmStatic
        fun initialize(adRevenue: AppsFlyerAdRevenue) {
            instance = adRevenue
        }

        @JvmStatic
        fun logAdRevenue(
            monetizationNetwork: String,
            mediationNetwork: MediationNetwork,
            eventRevenueCurrency: Currency,
            eventRevenue: Double,
            nonMandatoryExtraParameters: Map<String, String>?,
        ) = Unit
    }
}
