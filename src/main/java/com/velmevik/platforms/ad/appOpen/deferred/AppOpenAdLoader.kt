/*
 * Each load call creates a fresh MaxAppOpenAd, registers a listener on it and starts loading. On
 * success, the caller gets a ShowableAppOpenAdd that shows that same ad. Load and display failures
 * are only logged, so onLoaded is not called when loading fails.
 */
package com.velmevik.platforms.ad.appOpen.deferred

import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAppOpenAd
import timber.log.Timber

/**
 * Loads one AppLovin app-open ad at a time; [load]'s callback gets it once it can be shown.
 */
class AppOpenAdLoader(private val context: Context) {

    fun load(onLoaded: (ShowableAppOpenAdd) -> Unit) {
        // A new ad object is made per call, so two overlapping load calls track two separate ads.
        val appOpenAd = MaxAppOpenAd("YOUR_APP_OPEN_AD_UNIT_ID", context)
        appOpenAd.setListener(object : MaxAdListener {
            override fun onAdLoaded(ad: MaxAd) {
                Timber.d("AppOpenAdLoader-TAG, onAdLoaded()")
                // The activity given to show is not passed on; showAd is called on the ad that was
                // loaded here.
                onLoaded(ShowableAppOpenAdd { appOpenAd.showAd() })
            }

            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                Timber.w("AppOpenAdLoader-TAG, onAdLoadFailed()\nerror: $error")
            }

            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                Timber.w("AppOpenAdLoader-TAG, onAdDisplayFailed()\nerror: $error")
            }

            override fun onAdDisplayed(ad: MaxAd) = Unit
            override fun onAdClicked(ad: MaxAd) = Unit
            override fun onAdHidden(ad: MaxAd) = Unit
        })
        // The listener is set before loading starts, so the load's callbacks reach it.
        appOpenAd.loadAd()
    }
}
