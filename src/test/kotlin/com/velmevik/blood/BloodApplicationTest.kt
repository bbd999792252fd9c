/*
 * These Robolectric tests boot the real BloodApplication and inspect its Koin graph. They check
 * that the premium status is settled as free and that launch and purchase events reach the
 * analytics loggers, read back from logcat through ShadowLog. They also check that every
 * root-module definition can be built. stopKoin after each test lets the next application start
 * Koin again.
 */
package com.velmevik.blood

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.velmevik.platforms.analytics.log.AllAnalyticsLogger
import com.velmevik.platforms.premium.abstractions.InitialPremiumStatusDefiner
import com.velmevik.platforms.premium.abstractions.PremiumStatusProvider
import com.velmevik.platforms.premium.subsciption.subscribe.SubscriptionViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/** The app as Robolectric starts it from the manifest: BloodApplication.onCreate with the real Koin graph. */
@RunWith(RobolectricTestRunner::class)
class BloodApplicationTest {

    /**
     * Without stopKoin, the next test's application start would find Koin already started and
     * fail.
     */
    @After
    fun tearDown() = stopKoin()

    @Test
    fun onCreateStartsPlatformsAndLogsLaunchAppToEachAnalyticsLogger() {
        // Fails early if Robolectric did not create the manifest's application class, since every
        // later check relies on its onCreate.
        assertTrue(ApplicationProvider.getApplicationContext<Application>() is BloodApplication)
        val koin = GlobalContext.get()
        // billing answered (unpaid), so whatever waits for the first premium status goes on
        assertTrue(koin.get<InitialPremiumStatusDefiner>().initialPremiumStatusDefined.value)
        assertFalse(koin.get<PremiumStatusProvider>().isPremium())
        // the analytics stand-ins write their events to logcat
        for (tag in listOf("FacebookSdk", "FirebaseAnalytics", "AppsFlyer")) {
            // The tag is the assertion message, so a failure names the logger that missed the
            // event.
            assertTrue(tag, ShadowLog.getLogsForTag(tag).any { it.msg.startsWith("logEvent Launch_App") })
        }
    }

    @Test
    fun aPurchaseReachesAttributionWithItsPrice() {
        // The arguments are the signature, the purchase data, a price of 4.99 and the currency
        // USD; only the price and the currency are checked in the log line.
        GlobalContext.get().get<AllAnalyticsLogger>().logPurchase("signature", "{}", 4.99, "USD")
        assertTrue(ShadowLog.getLogsForTag("AppsFlyer").any { it.msg == "validateAndLogInAppPurchase 4.99 USD" })
    }

    @Test
    fun everyDefinitionOfRootModuleCanBeCreated() {
        val koin = GlobalContext.get()
        // not created here: view models that read their navigation arguments, and what needs real CameraX
        // (the heart-rate tests use the camera stand-in)
        val skipped = setOf("PlayerViewModel", "HRMeasurementStateViewModel", "HRMeasurementResultViewModel",
            "CameraSupport", "CameraPulseMeasurer", "HeartRateMeasurementViewModel")
        // distinct collapses a definition registered under several keys, such as through bind,
        // into one, so it is created only once.
        val definitions = koin.instanceRegistry.instances.values.map { it.beanDefinition }.distinct()
            .filter { it.primaryType.simpleName !in skipped }
        // Failures are collected rather than thrown, so one run lists every broken definition;
        // each message uses the root cause, the last exception in the cause chain.
        val failures = definitions.mapNotNull { def ->
            runCatching {
                // Each definition is resolved by its type and qualifier with a SavedStateHandle
                // parameter for those that take one; definitions that read no parameters are
                // unaffected.
                koin.get<Any>(def.primaryType, def.qualifier) { parametersOf(SavedStateHandle()) }
            }.exceptionOrNull()?.let { e -> "${def.primaryType.simpleName}: ${generateSequence(e) { it.cause }.last()}" }
        }
        // Comparing with an empty list prints all the failures in the assertion message.
        assertEquals(emptyList<String>(), failures)
        // These checks make sure the registry and the filter left real definitions, so the
        // empty-failures check cannot pass on an empty list.
        assertTrue(definitions.any { it.primaryType == MainVM::class })
        assertTrue(definitions.any { it.primaryType == SubscriptionViewModel::class })
    }
}
