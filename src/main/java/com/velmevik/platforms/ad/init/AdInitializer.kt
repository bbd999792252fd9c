package com.velmevik.platforms.ad.init

import android.app.Activity
import com.velmevik.platforms.ad.appLovin.AppLovinInterAd
import com.velmevik.platforms.ad.appOpen.DeferredAppOpenAd
import com.velmevik.platforms.ad.inter.InterstitialAd

/**
 * Sets up the ads for a free user: the interstitial is bound to the activity and loaded, and an
 * app-open ad is cached. Called only once ads may be shown (consent given, user free).
 */
class AdInitializer(
    private val interstitialAd: InterstitialAd,
    private val appLovinInterAd: AppLovinInterAd,
    private val deferredAppOpenAd: DeferredAppOpenAd,
) {
    fun init(activity: Activity) {
        appLovinInterAd.initAd(activity)
        appLovinInterAd.loadAd()
        deferredAppOpenAd.cache()
    }
}
