package com.velmevik.platforms.ad.inter

import com.velmevik.platforms.ad.appLovin.AppLovinInterAd
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * One AppLovinInterAd, resolvable as itself and as InterstitialAd.
 */
val adInterModule = module {
    single { AppLovinInterAd(get()) } bind InterstitialAd::class
}
