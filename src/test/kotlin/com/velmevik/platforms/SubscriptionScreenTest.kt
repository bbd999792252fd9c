package com.velmevik.platforms

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import com.velmevik.blood.R
import com.velmevik.blood.presentation.subscription.SubscriptionScreenRoute
import com.velmevik.blood.testutil.screenTexts
import com.velmevik.platforms.premium.abstractions.PremiumStatusProvider
import com.velmevik.platforms.premium.subsciption.subscribe.ErrorType
import com.velmevik.platforms.premium.subsciption.subscribe.SubError
import com.velmevik.platforms.premium.subsciption.subscribe.Subscriber
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The paywall with the billing stand-in: the weekly price shows; purchase and restore leave the user free with the error. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    /**
     * Koin is not started in this class; stopKoin ends the graph the test's application set up, so
     * the next test starts fresh.
     */
    @After
    fun tearDown() = stopKoin()

    private fun text(id: Int) = rule.activity.getString(id)

    /**
     * The action name serves as the failure message; pressing OK dismisses the dialog, so the next
     * action starts with no dialog on screen.
     */
    private fun assertErrorThenClose(action: String) {
        rule.onNodeWithText(text(com.velmevik.platforms.R.string.subscription_error_title)).assertExists(action)
        rule.onNodeWithText(text(com.velmevik.platforms.R.string.purchase_product_error)).assertExists(action)
        rule.onNodeWithText(text(android.R.string.ok)).performClick()
        assertFalse(action, GlobalContext.get().get<PremiumStatusProvider>().isPremium())
    }

    @Test
    fun showsWeeklyPriceAndPurchaseOrRestoreEndsInTheErrorDialog() {
        // Calls to onClose are counted; the test expects two of them once both dialogs are
        // dismissed.
        var closed = 0
        rule.setContent { SubscriptionScreenRoute(onClose = { closed++ }) }
        // The escaped dollar sign is a literal; on failure the message lists every screen text.
        assertTrue(rule.screenTexts().toString(), rule.screenTexts().any { "\$4.99" in it })

        // The OnClick semantics action is invoked directly, without touch input, so it works even
        // though the button lies off screen.
        rule.onNodeWithText(text(R.string.start_free_trial)).performSemanticsAction(SemanticsActions.OnClick) // below the small test screen
        assertErrorThenClose("purchase")
        rule.onNodeWithText(text(R.string.restore)).performClick()
        assertErrorThenClose("restore")
        // Waiting for idle first lets any onClose calls from the last dismissal run before the
        // count is checked.
        rule.waitForIdle()
        assertEquals(2, closed)
    }

    @Test
    fun purchaseWithoutAWeeklyPackageEndsInTheError() {
        val subscriber = Subscriber(GlobalContext.get().get())
        subscriber.subPackage = null // the current offering had no weekly package
        subscriber.purchase(rule.activity)
        // The error state is read right after purchase returns, with no wait.
        assertEquals(SubError(ErrorType.PurchaseProduct), subscriber.uiSubscriptionState.value)
    }
}
