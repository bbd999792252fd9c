// Stand-in for AppLovin MAX's `com.applovin.mediation.ads.MaxAppOpenAd`: there is no ad server here.
// Answers like MaxInterstitialAd.kt: loadAd() reports a loaded ad at once, showAd() shows nothing and
// reports the ad displayed and closed. Callbacks run synchronously on the calling thread.
package com.applovin.mediation.ads

import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener

class MaxAppOpenAd(private val adUnitId: String, context: Context) {
    private var listener: MaxAdListener? = null

    var isReady: Boolean = false
        private set

    fun setListener(listener: MaxAdListener?) {
        this.listener = listener
    }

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

    private val ad = object : MaxAd {
        override val adUnitId = this@MaxAppOpenAd.adUnitId
        override val placement = ""
        override val networkName = "stand-in"
        override val revenue = 0.0
    }
}
