/*
 * Exposes Subscriber's price and state flows to the screen and forwards close, subscribe and
 * restore actions to it, logging analytics events alongside them.
 */
package com.velmevik.platforms.premium.subsciption.subscribe

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velmevik.platforms.ad.inter.InterstitialAd
import com.velmevik.platforms.analytics.conversion.IsOrganicDefiner
import com.velmevik.platforms.analytics.log.AllAnalyticsLogger
import kotlinx.coroutines.launch

class SubscriptionViewModel(
    private val interstitialAd: InterstitialAd,
    private var allAnalyticsLogger: AllAnalyticsLogger,
    private val subscriber: Subscriber,
    isOrganicDefiner: IsOrganicDefiner
) : ViewModel() {

    val priceString = subscriber.priceString
    val uiSubscriptionState = subscriber.uiSubscriptionState
    /**
     * Fixed true, so trackTrafficType logs "Subscribe_organic" on every construction.
     */
    val isFullVersion = true

    init {
        trackTrafficType()
    }

    private fun trackTrafficType() {
        if (isFullVersion) allAnalyticsLogger.log("Subscribe_organic")
        else allAnalyticsLogger.log("start_now_neorganic")
    }

    fun close() {
        viewModelScope.launch {
            // The close event is logged before Subscriber moves the state to Closed.
            allAnalyticsLogger.log("close_premium")
            subscriber.close()
        }
    }

    fun onSubscriptionClick(activity: Activity) {
        allAnalyticsLogger.log("subscribe_button_tap")
        subscriber.purchase(activity)
    }

    /**
     * No event is logged here; Subscriber logs the restore outcome itself.
     */
    fun onRestoreClick() {
        subscriber.onRestoreClick()
    }
}
