// Stand-in for AppLovin MAX (`com.applovin.mediation`, applovin-sdk): ad services are not rebuilt here.
// Only the members the app calls; see ads/MaxInterstitialAd.kt for how it answers.
package com.applovin.mediation

interface MaxAd {
    val adUnitId: String
    val placement: String
    val networkName: String
    val revenue: Double
}

interface MaxError {
    val code: Int
    val message: String
}

interface MaxAdListener {
    fun onAdLoaded(ad: MaxAd)
    fun onAdDisplayed(ad: MaxAd)
    fun onAdHidden(ad: MaxAd)
    fun onAdClicked(ad: MaxAd)
    fun onAdLoadFailed(adUnitId: String, error: MaxError)
    fun onAdDisplayFailed(ad: MaxAd, error: MaxError)
}

fun interface MaxAdRevenueListener {
    fun onAdRevenuePaid(ad: MaxAd)
}
