/*
 * Registers the app-open ad objects in Koin as singletons, each built once on first request and
 * shared afterwards; every get() is filled from the graph by parameter type, so matching bindings
 * must exist elsewhere.
 */
package com.velmevik.platforms.ad.appOpen

import com.velmevik.platforms.ad.appOpen.deferred.AppOpenAdLoader
import com.velmevik.platforms.ad.appOpen.deferred.MopubAppOpenAdPlayer
import com.velmevik.platforms.ad.appOpen.deferred.MopubDeferredAppOpenAd
import com.velmevik.platforms.premium.revenueCat.ShPreferencesRevenue
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * With createdAtStart false, nothing here is built at startup.
 */
val appOpenModule = module(createdAtStart = false) {
    // loader, player, premium status provider, analytics logger
    single {
        MopubDeferredAppOpenAd(
            get(),
            get(),
            get(),
            get()
        )
    }.bind(DeferredAppOpenAd::class)

    // Injected as AppOpenAdPlayer, not only its own class.
    single {
        MopubAppOpenAdPlayer()
    } bind AppOpenAdPlayer::class

    single { AppOpenAdLoader(get()) }

    single { BackToAppAdLauncher(premiumStatusProvider = get()) }
    single { ShPreferences(context = get()) }

    single { ShPreferencesRevenue(get()) }
}
