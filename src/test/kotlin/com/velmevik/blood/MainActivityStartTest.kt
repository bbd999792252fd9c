package com.velmevik.blood

import android.os.Looper
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.velmevik.blood.data.local.ShPreferences
import com.velmevik.blood.testutil.saveScreenshot
import com.velmevik.blood.testutil.screenTexts
import org.junit.After
import org.junit.Assert.assertTrue
import androidx.startup.InitializationProvider
import org.junit.Rule
import org.junit.rules.RuleChain
import org.junit.runners.model.Statement
import org.robolectric.Robolectric
import org.robolectric.annotation.GraphicsMode
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The whole app as it starts: BloodApplication (from the manifest) and MainActivity. A new, free
 * user is led from the splash into onboarding and on to the notification onboarding.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityStartTest {

    val rule = createAndroidComposeRule<MainActivity>()

    // What Android does at start for the manifest's androidx.startup provider (WorkManager), before
    // the activity is launched by the compose rule.
    @get:Rule
    val chain: RuleChain = RuleChain.outerRule { base, _ ->
        object : Statement() {
            override fun evaluate() {
                Robolectric.setupContentProvider(InitializationProvider::class.java, "check.health.com.androidx-startup")
                base.evaluate()
            }
        }
    }.around(rule)

    @After
    fun tearDown() = stopKoin()

    private fun text(id: Int) = rule.activity.getString(id)

    @Test
    fun splashLeadsANewUserIntoOnboarding() {
        // Still on the splash: the choice waits five seconds.
        rule.onNodeWithText(text(R.string.onboarding_measure_title)).assertDoesNotExist()
        println("MainActivity started; splash texts: ${rule.screenTexts()}; shown: " + rule.activity.saveScreenshot("start-1-splash"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        rule.waitForIdle()
        rule.onNodeWithText(text(R.string.onboarding_measure_title)).assertExists()
        println("onboarding texts: ${rule.screenTexts()}; shown: " + rule.activity.saveScreenshot("start-2-onboarding"))

        repeat(3) {
            rule.onNodeWithText(text(R.string.continue_action)).performClick()
            rule.waitForIdle()
        }
        // Robolectric grants no POST_NOTIFICATIONS, so MainActivity leaves the onboarding flag unset.
        assertTrue(!GlobalContext.get().get<ShPreferences>().isNotificationsOnboardingShowed)
        rule.onNodeWithText(text(R.string.onboarding_notification_title)).assertExists()
    }
}
