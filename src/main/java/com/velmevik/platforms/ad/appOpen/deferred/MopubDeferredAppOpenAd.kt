package com.velmevik.platforms.ad.appOpen.deferred

import com.velmevik.platforms.ad.appOpen.DeferredAppOpenAd
import com.velmevik.platforms.analytics.log.AllAnalyticsLogger
import com.velmevik.platforms.premium.abstractions.PremiumStatusProvider
import timber.log.Timber

/**
 * Keeps one loaded app-open ad. An ad asked for before one is loaded is shown as soon as the load
 * completes. Premium users get none. Each shown ad is replaced by a new load.
 */
class MopubDeferredAppOpenAd(
    private val loader: AppOpenAdLoader,
    private val player: MopubAppOpenAdPlayer,
    private val premiumStatusProvider: PremiumStatusProvider,
    private val allAnalyticsLogger: AllAnalyticsLogger,
) : DeferredAppOpenAd {
    private var cachedAd: ShowableAppOpenAdd? = null
    private var isLoading = false
    private var pendingSpot: DeferredAppOpenSpot? = null

    override fun cache() {
        if (cachedAd != null || isLoading) return
        isLoading = true
        loader.load { ad ->
            isLoading = false
            cachedAd = ad
            pendingSpot?.let { showWhenAvailable(it) }
        }
    }

    override fun showWhenAvailable(deferredAppOpenSpot: DeferredAppOpenSpot) {
        Timber.d("MopubDeferredAppOpenAd-TAG, showWhenAvailable($deferredAppOpenSpot)")
        if (premiumStatusProvider.isPremium()) return
        val ad = cachedAd
        if (ad == null) {
            pendingSpot = deferredAppOpenSpot
            return
        }
        pendingSpot = null
        cachedAd = null
        player.play { activity ->
            allAnalyticsLogger.log("show_app_open")
            ad.show(activity)
            cache()
        }
    }
}
