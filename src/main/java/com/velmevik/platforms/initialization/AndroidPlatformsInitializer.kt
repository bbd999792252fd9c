/*
 * Wires platform SDKs together at two moments: app start and the point where an activity may show
 * ads. init starts analytics, billing and push messaging, then asks for the initial premium status
 * with an empty callback. initAd collects the definer's status-defined flow in the activity's
 * lifecycle and does nothing until it emits true. Then a free user gets ads at once, while a
 * premium user gets a collector that initializes ads if the status later turns free.
 */
package com.velmevik.platforms.initialization

import android.app.Activity
import android.app.Application

import com.velmevik.platforms.ad.init.AdInitializer
import com.velmevik.platforms.analytics.init.AllAnalyticsInitializer
import com.velmevik.platforms.premium.abstractions.InitialPremiumStatusDefiner
import com.velmevik.platforms.premium.abstractions.PremiumStatusProvider
import com.velmevik.platforms.premium.init.BillingInitializer
import com.velmevik.platforms.pushMessages.OneSignalInitializer

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class AndroidPlatformsInitializer(
    private val billingInitializer: BillingInitializer,
    private val initialPremiumStatusDefiner: InitialPremiumStatusDefiner,
    private val premiumStatusProvider: PremiumStatusProvider,
    private val adInitializer: AdInitializer,
    private val allAnalyticsInitializer: AllAnalyticsInitializer,
    private val oneSignalInitializer: OneSignalInitializer
) : PlatformsInitializer {

    override fun init(applicationContext: Application) {

        // Analytics starts before the other SDKs, so events from their setup have a logger ready.
        allAnalyticsInitializer.init(applicationContext)

        billingInitializer.init(applicationContext)

        oneSignalInitializer.init(applicationContext)

        //should be just invoked,
        //to know status at ad init moment
        initialPremiumStatusDefiner.defineInitialPremiumStatus {}
    }

    override fun requestNotificationsPermission() {
        // Delegates directly; no check here that init has already run.
        oneSignalInitializer.requestNotificationsPermission()
    }

    /**
     * Listens for premium status changes and initializes ad with the given
     * [Activity] whenever the status becomes free
     */
    private fun subscribeForFuturePremiumStatusChanges(activity: Activity) {
        // The collector ends when the activity is destroyed; until then every free emission calls
        // adInitializer.init again with the same activity.
        (activity as LifecycleOwner).lifecycleScope.launch {
            premiumStatusProvider
                .isFreeFlow()
                .collect { isFree ->
                    if (isFree) {
                        adInitializer.init(activity)
                    }
                }
        }
    }

    /**
     * The collection is cancelled when the activity is destroyed; the cast throws if the activity
     * is not a LifecycleOwner.
     */
    override fun initAd(activity: Activity) {
        (activity as LifecycleOwner).lifecycleScope.launch {
            initialPremiumStatusDefiner.initialPremiumStatusDefined.collect {
                // False emissions are skipped. Each true emission repeats the premium check below,
                // so this branch can run more than once.
                if (!it) return@collect

                // Example: if the user is premium, no ads start now; a later true value from
                // isFreeFlow starts them through the collector.
                if (premiumStatusProvider.isPremium()) {
                    subscribeForFuturePremiumStatusChanges(activity)
                } else {
                    adInitializer.init(activity)
                }
            }
        }
    }
}
