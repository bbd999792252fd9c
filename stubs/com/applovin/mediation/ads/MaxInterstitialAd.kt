// Stand-in for AppLovin MAX's `com.applovin.mediation.ads.MaxInterstitialAd`: there is no ad server here.
// loadAd() reports a loaded ad at once (onAdLoaded, isReady = true); showAd() shows nothing and
// reports the ad displayed and closed (onAdDisplayed, onAdHidden), so the app's ad flow runs on.
// No revenue is ever paid. Callbacks run synchronously on the calling thread.
package com.applovin.mediation.ads

import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdRevenueListener

class MaxInterstitialAd(private val adUnitId: String, activity: Activity?) {
    private var listener: MaxAdListener? = null

    var isReady: Boolean = false
        private set

    fun setListener(listener: MaxAdListener?) {
        this.listener = listener
    }

    fun setRevenueListener(listener: MaxAdRevenueListener?) = Unit

    fun loadAd() {
        isReady = true
        listener?.onAdLoaded(ad)
    }

    fun showAd() {
        if (!isReady) return
        isReady = false
        listener?.onAdDisplayed(ad)
        listener?.onAdHidden(ad)
    }

    fun destroy() {
        listener = null
        isReady = false
    }

    private val ad = object : MaxAd {
        override val adUnitId = this@MaxInterstitialAd.adUnitId
        override val placement = ""
        override val networkName = "stand-in"
        override val revenue = 0.0
    }
}
