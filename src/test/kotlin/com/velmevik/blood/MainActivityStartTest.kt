package com.velmevik.blood

import android.os.Looper
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.velmevik.blood.data.local.ShPreferences
import com.velmevik.blood.testutil.saveScreenshot
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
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
class MainActivityStartTest {

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @After
    fun tearDown() = stopKoin()

    private fun text(id: Int) = rule.activity.getString(id)

    @Test
    fun splashLeadsANewUserIntoOnboarding() {
        // Still on the splash: the choice waits five seconds.
        rule.onNodeWithText(text(R.string.onboarding_measure_title)).assertDoesNotExist()
        println("MainActivity started; splash shown: " + rule.activity.saveScreenshot("start-1-splash"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        rule.waitForIdle()
        rule.onNodeWithText(text(R.string.onboarding_measure_title)).assertExists()
        println("onboarding shown: " + rule.activity.saveScreenshot("start-2-onboarding"))

        repeat(3) {
            rule.onNodeWithText(text(R.string.continue_action)).performClick()
            rule.waitForIdle()
        }
        // Robolectric grants no POST_NOTIFICATIONS, so MainActivity leaves the onboarding flag unset.
        assertTrue(!GlobalContext.get().get<ShPreferences>().isNotificationsOnboardingShowed)
        rule.onNodeWithText(text(R.string.onboarding_notification_title)).assertExists()
    }
}
