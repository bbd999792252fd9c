package com.velmevik.platforms.ad.inter

/**
 * The interstitial ad type; AppLovinInterAd is the one implementation.
 */
interface InterstitialAd
