/*
 * Routes lifecycle and ad requests to the ad components. onStart and onStop drive the back-to-app
 * launcher, which shows a deferred app-open ad at the BackToApp spot. App-start and interstitial
 * requests go to the deferred ad and AppLovin.
 */
package com.velmevik.platforms.ad

import android.app.Activity
import com.velmevik.platforms.ad.appLovin.AppLovinInterAd
import com.velmevik.platforms.ad.appOpen.AppOpenAdPlayer
import com.velmevik.platforms.ad.appOpen.BackToAppAdLauncher
import com.velmevik.platforms.ad.appOpen.DeferredAppOpenAd
import com.velmevik.platforms.ad.appOpen.ShPreferences
import com.velmevik.platforms.ad.appOpen.deferred.DeferredAppOpenSpot
import com.velmevik.platforms.ad.appOpen.deferred.ShowableAppOpenAdd
import com.velmevik.platforms.ad.inter.InterstitialAd
import kotlinx.coroutines.flow.StateFlow

class AdRepository(
    private val backToAppAdLauncher: BackToAppAdLauncher,
    appOpenAdPlayer: AppOpenAdPlayer,
    private val deferredOpenApp: DeferredAppOpenAd,
    private val interstitialAd: InterstitialAd,
    private val appLovinInterAd: AppLovinInterAd,
    private val shPreferences: ShPreferences
) {
    /**
     * appOpenAdPlayer is used only here, so it is not kept as a property.
     */
    val displayingOpenAd: StateFlow<ShowableAppOpenAdd?> = appOpenAdPlayer.displayingOpenAd

    fun onStart() {
        // The launcher decides when this lambda runs.
        backToAppAdLauncher.onStart {
            deferredOpenApp.showWhenAvailable(DeferredAppOpenSpot.BackToApp)
        }
    }

    fun onStop() {
        backToAppAdLauncher.onStop()
    }

    // No app-open ad on the very first launch
    fun showAppOpenAd() {
        // On a fresh install, the first call only clears the flag and shows nothing. The second
        // call requests the ad at AppStart.
        if (shPreferences.isFirstStart()) {
            shPreferences.setFirstStart(false)
        } else {
            deferredOpenApp.showWhenAvailable(DeferredAppOpenSpot.AppStart)
        }
    }

    fun showInterAd(activity: Activity) {
        // Turns off the back-to-app ad before the interstitial is shown.
        backToAppAdLauncher.setBackToAppAdTurnedOff()
        appLovinInterAd.showAd()
    }

    fun loadInterAd() {
        // Only the AppLovin interstitial is loaded, matching the ad that showInterAd shows.
        appLovinInterAd.loadAd()
    }
}
