package com.velmevik.platforms.ad.appOpen

import com.velmevik.platforms.ad.appOpen.deferred.DeferredAppOpenSpot

/**
 * This presents clear user flow. From A to B. Preload ad before and which ad to show later.
 * */
interface DeferredAppOpenAd {
    /**
     * Preloads the ad that showWhenAvailable later displays.
     */
    fun cache()

    fun showWhenAvailable(deferredAppOpenSpot: DeferredAppOpenSpot)
}
