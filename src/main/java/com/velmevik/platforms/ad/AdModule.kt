/*
 * Koin wiring for the ad layer: it pulls in the app-open and interstitial modules and registers
 * AdInitializer and AdRepository as singletons. Both resolve their constructor arguments from the
 * Koin graph by type, so each gets whatever instances those bindings provide.
 */
package com.velmevik.platforms.ad

import com.velmevik.platforms.ad.appLovin.AppLovinInterAd
import com.velmevik.platforms.ad.appOpen.AppOpenAdPlayer
import com.velmevik.platforms.ad.appOpen.BackToAppAdLauncher
import com.velmevik.platforms.ad.appOpen.DeferredAppOpenAd
import com.velmevik.platforms.ad.appOpen.ShPreferences
import com.velmevik.platforms.ad.appOpen.appOpenModule
import com.velmevik.platforms.ad.init.AdInitializer
import com.velmevik.platforms.ad.inter.InterstitialAd
import com.velmevik.platforms.ad.inter.adInterModule
import org.koin.dsl.module

val adModule = module {
    // includes makes the bindings of appOpenModule and adInterModule part of the graph whenever
    // adModule is loaded.
    includes(
        appOpenModule,
        adInterModule,
    )
    // single creates one instance per Koin application, built lazily on first request.
    single {
        AdInitializer(
            get<InterstitialAd>(),
            get<AppLovinInterAd>(),
            get<DeferredAppOpenAd>(),
        )
    }
    single {
        AdRepository(
            get<BackToAppAdLauncher>(),
            get<AppOpenAdPlayer>(),
            get<DeferredAppOpenAd>(),
            get<InterstitialAd>(),
            get<AppLovinInterAd>(),
            get<ShPreferences>(),
        )
    }
}
