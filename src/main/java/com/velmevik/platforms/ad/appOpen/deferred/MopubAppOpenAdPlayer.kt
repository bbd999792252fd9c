package com.velmevik.platforms.ad.appOpen.deferred

import com.velmevik.platforms.ad.appOpen.AppOpenAdPlayer
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Publishes the ad to show; the activity collecting displayingOpenAd shows it. Showing clears it,
 * so a later collection does not show the same ad again.
 */
class MopubAppOpenAdPlayer : AppOpenAdPlayer {
    private val _displayingOpenAd = MutableStateFlow<ShowableAppOpenAdd?>(null)
    override val displayingOpenAd: StateFlow<ShowableAppOpenAdd?> = _displayingOpenAd.asStateFlow()

    fun play(ad: ShowableAppOpenAdd) {
        _displayingOpenAd.value = ShowableAppOpenAdd { activity ->
            _displayingOpenAd.value = null
            ad.show(activity)
        }
    }
}
