/*
 * Wraps one AppLovin MAX interstitial: initAd stores the activity and builds the ad object, loadAd
 * and showAd drive it, and the listener callbacks below react to its events. Failed loads are
 * retried with a growing delay. Each hide reloads the ad, and while fewer than three displays have
 * been counted, the ad object is first rebuilt on the next unit ID. Paid revenue is passed to
 * Adjust in onAdRevenuePaid. Call initAd first, because until it runs interstitialAd is null and
 * loadAd and showAd do nothing.
 */
package com.velmevik.platforms.ad.appLovin

import android.app.Activity
import android.os.Handler

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.appsflyer.adrevenue.AppsFlyerAdRevenue
import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork
import com.velmevik.platforms.ad.inter.InterstitialAd
import com.velmevik.platforms.analytics.log.AllAnalyticsLogger

import java.util.Currency
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.math.pow

import timber.log.Timber

class AppLovinInterAd(private val allAnalyticsLogger: AllAnalyticsLogger) : InterstitialAd, MaxAdListener,
    MaxAdRevenueListener {

    /**
     * Kept so that initNextUnitId can rebuild the ad later.
     */
    private var mainActivity: Activity? = null
    private var interstitialAd: MaxInterstitialAd? = null
    /**
     * Counts onAdDisplayed calls, which choose the unit ID and stop rebuilding once the count
     * reaches three.
     */
    private var onAdDisplayedCount = 0
    /**
     * Consecutive load failures, reset to 0 on a successful load.
     */
    private var retryAttempt = 0

    fun initAd(activity: Activity) {
        mainActivity = activity
        initNextUnitId()
    }

    // Picks a different ad unit for each of the first displays
    private fun initNextUnitId(){
        try {
            // For example, count 0 gives unit 1, count 1 gives unit 2, and 2 or more gives unit 3.
            val adUnitId = when (onAdDisplayedCount) {
                0 -> "YOUR_INTER_AD_UNIT_ID_1"
                1 -> "YOUR_INTER_AD_UNIT_ID_2"
                else -> "YOUR_INTER_AD_UNIT_ID_3"
            }
            // Destroys the previous instance before replacing it, so only one ad object is held.
            interstitialAd?.destroy()
            interstitialAd = MaxInterstitialAd(adUnitId, mainActivity)
            try {
                // Builds the AppsFlyer revenue event from the ad's network, revenue and unit, plus
                // tags based on the locale.
                interstitialAd?.setRevenueListener { ad -> // AppsFlyer
                    val additionalParam: MutableMap<String, String> = HashMap()
                    additionalParam["country"] = Locale.getDefault().toString()
                    additionalParam["ad_unit"] = ad.adUnitId
                    additionalParam["ad_type"] = "appLovinInter"
                    additionalParam["placement"] = ad.placement
                    additionalParam["ecpm_payload"] = "encrypt"

                    AppsFlyerAdRevenue.logAdRevenue(
                        ad.networkName,
                        MediationNetwork.googleadmob,
                        Currency.getInstance(Locale.getDefault()),
                        ad.revenue,
                        additionalParam
                    )
                }
            } catch (e: Exception) {
                // A failure here is logged and does not stop the rest of the setup.
                Timber.e("AppsFlyerAdRevenue, Exception: ${e.stackTraceToString()}")
            }
            interstitialAd?.setListener(this)
            interstitialAd?.setRevenueListener(this)

        } catch (e: Exception) {
            // Any exception while building drops the stored activity.
            mainActivity = null
            Timber.e("AppLovinInterAd-TAG, initAd(), Exception: ${e.stackTraceToString()} ")
        }
    }

    fun loadAd(){
        Timber.d("AppLovinInterAd-TAG, loadAd()\nonAdDisplayedCount: $onAdDisplayedCount")
        interstitialAd?.loadAd()
    }

    fun showAd(){
        Timber.d("AppLovinInterAd-TAG, showAd()\nonAdDisplayedCount: $onAdDisplayedCount")
        // Shows only a loaded ad, otherwise the call is silently skipped.
        if (interstitialAd != null && interstitialAd!!.isReady) {
            interstitialAd?.showAd()
        }
    }

//////////////////////////// applovin
    override fun onAdLoaded(ad: MaxAd) {
        Timber.d("AppLovinInterAd-TAG, onAdLoaded()")
        allAnalyticsLogger.log("interestialReady")
        // Reset so that the next series of failures starts again from a 2-second delay.
        retryAttempt = 0
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        Timber.w("AppLovinInterAd-TAG, onAdLoadFailed()\nerror: $error")
        allAnalyticsLogger.log("interstitialAdWasntReady")
        retryAttempt++
        // Exponential backoff, capped at 64 seconds
        val delayMillis = TimeUnit.SECONDS.toMillis(2.0.pow(min(6, retryAttempt)).toLong())
        Timber.w("AppLovinInterAd-TAG, onAdLoadFailed()\ndelayMillis: $delayMillis")
        // The no-argument Handler posts the retry to the calling thread's looper.
        Handler().postDelayed({ interstitialAd?.loadAd() }, delayMillis)
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        Timber.w("AppLovinInterAd-TAG, onAdDisplayFailed()\nerror: $error")
        // Reloads at once so that a later show call can find a ready ad.
        interstitialAd?.loadAd()
    }

    override fun onAdDisplayed(ad: MaxAd) {
        allAnalyticsLogger.log("show_inter")
        Timber.d("AppLovinInterAd-TAG, onAdDisplayed()\nad.adUnitId: ${ad.adUnitId}")
        // Counted on display, so onAdHidden sees the new count.
        onAdDisplayedCount++
    }

    override fun onAdClicked(ad: MaxAd) {
        Timber.d("AppLovinInterAd-TAG, onAdClicked()")
    }

    override fun onAdHidden(ad: MaxAd) {
        Timber.d("AppLovinInterAd-TAG, onAdHidden()")
        // After displays 1 and 2 the ad is rebuilt on units 2 and 3. From the third display on,
        // the same instance is just reloaded.
        if (onAdDisplayedCount < 3) initNextUnitId()
        interstitialAd?.loadAd()
    }


    override fun onAdRevenuePaid(ad: MaxAd) {
        val adRevenue = AdjustAdRevenue("applovin_max_sdk")
        // Reports the MAX revenue value under the USD currency code.
        adRevenue.setRevenue(ad.revenue, "USD")
        adRevenue.setAdRevenueNetwork(ad.networkName)
        adRevenue.setAdRevenueUnit(ad.adUnitId)
        adRevenue.setAdRevenuePlacement(ad.placement)
        Adjust.trackAdRevenue(adRevenue)
        Timber.d("AppLovinInterAd-TAG, onAdRevenuePaid()\nad.adUnitId: ${ad.adUnitId}\nad.revenue: ${ad.revenue}")
    }
}
