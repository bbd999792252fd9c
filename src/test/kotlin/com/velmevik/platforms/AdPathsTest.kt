package com.velmevik.platforms

import android.os.Looper
import androidx.activity.ComponentActivity
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.EntitlementInfo
import com.revenuecat.purchases.EntitlementInfos
import com.revenuecat.purchases.interfaces.UpdatedCustomerInfoListener
import com.velmevik.platforms.ad.AdRepository
import com.velmevik.platforms.ad.appOpen.AppOpenAdPlayer
import com.velmevik.platforms.ad.appOpen.ShPreferences
import com.velmevik.platforms.initialization.PlatformsInitializer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** App-open and interstitial ads after consent, through the AppLovin stand-in; BloodApplication starts the graph. */
@RunWith(RobolectricTestRunner::class)
class AdPathsTest {
    /**
     * These are getters rather than stored values, so each access reads the graph that is current
     * for the running test.
     */
    private val koin get() = GlobalContext.get()
    private val adRepository get() = koin.get<AdRepository>()
    private lateinit var activity: ComponentActivity

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        koin.get<ShPreferences>().setFirstStart(false) // the very first start never gets an app-open ad
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * Idling the main looper runs the work initAd posted before the test goes on.
     */
    private fun initAdsAfterConsent() {
        koin.get<PlatformsInitializer>().initAd(activity)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The trailing space in the prefix keeps one event name from matching a longer one that starts
     * with it.
     */
    private fun events(name: String) = ShadowLog.getLogsForTag("FirebaseAnalytics").count { it.msg.startsWith("logEvent $name ") }

    @Test
    fun freeUserGetsTheAppOpenAdAndTheInterstitial() {
        initAdsAfterConsent()
        adRepository.showAppOpenAd()
        val openAd = koin.get<AppOpenAdPlayer>().displayingOpenAd.value
        assertNotNull(openAd)
        openAd!!.show(activity)
        assertNull(koin.get<AppOpenAdPlayer>().displayingOpenAd.value)
        assertEquals(1, events("show_app_open"))

        adRepository.showInterAd(activity)
        assertEquals(1, events("show_inter"))
    }

    @Test
    fun premiumUserGetsNoAds() {
        koin.get<UpdatedCustomerInfoListener>().onReceived(CustomerInfo(EntitlementInfos(mapOf("premium" to EntitlementInfo("premium")))))
        initAdsAfterConsent()
        adRepository.showAppOpenAd()
        // Leaving the app and returning to it, with premium set, must still produce no app-open
        // ad.
        adRepository.onStop()
        adRepository.onStart() // back to the app
        adRepository.showInterAd(activity)
        assertNull(koin.get<AppOpenAdPlayer>().displayingOpenAd.value)
        assertEquals(0, events("show_inter"))
    }

    @Test
    fun anActivityDestroyedWhilePremiumGetsNoAdsWhenTheUserTurnsFree() {
        val customerInfo = koin.get<UpdatedCustomerInfoListener>()
        customerInfo.onReceived(CustomerInfo(EntitlementInfos(mapOf("premium" to EntitlementInfo("premium")))))
        // setup() runs the activity up to resumed; destroy() below ends it before the status
        // changes.
        val earlier = Robolectric.buildActivity(ComponentActivity::class.java).setup() // e.g. before a rotation
        koin.get<PlatformsInitializer>().initAd(earlier.get())
        shadowOf(Looper.getMainLooper()).idle()
        earlier.destroy()
        // An empty entitlement map turns the user free; the test expects no interestialReady event
        // for the destroyed activity.
        customerInfo.onReceived(CustomerInfo(EntitlementInfos(emptyMap())))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, events("interestialReady"))
    }
}
