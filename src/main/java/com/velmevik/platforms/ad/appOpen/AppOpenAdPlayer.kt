/*
 * Exposes the app-open ad being displayed as a StateFlow, which may hold null.
 */
package com.velmevik.platforms.ad.appOpen

import com.velmevik.platforms.ad.appOpen.deferred.ShowableAppOpenAdd

import kotlinx.coroutines.flow.StateFlow

interface AppOpenAdPlayer {

    val displayingOpenAd: StateFlow<ShowableAppOpenAdd?>

}
