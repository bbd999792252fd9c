package com.velmevik.blood.presentation.home.settings

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.velmevik.blood.data.user.UserPreferences
import com.velmevik.blood.domain.user.Gender
import com.velmevik.blood.presentation.home.settings.profile.height.UpdateHeightScreen
import com.velmevik.blood.testutil.awaitMain
import com.velmevik.blood.testutil.screenTexts
import com.velmevik.blood.testutil.startAppKoin
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.compose.KoinContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Settings shows the stored profile; the height sheet opens even for a stored value outside its list, toggles units and saves. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsProfileTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun theStoredProfileShowsAndTheHeightSheetSavesInTheToggledUnits() {
        startAppKoin()
        val prefs = GlobalContext.get().get<UserPreferences>()
        runBlocking {
            prefs.saveGender(Gender.Male)
            prefs.saveHeight(300) // outside the sheet's 40..240 list
            prefs.saveWeight(65)
        }
        compose.setContent {
            KoinContext {
                var heightSheet by remember { mutableStateOf(false) }
                if (heightSheet) UpdateHeightScreen(onCloseClick = { heightSheet = false })
                else SettingsScreen(
                    onCloseClick = {}, onGenderClick = {}, onBirthClick = {}, onHeightClick = { heightSheet = true },
                    onWeightClick = {}, onNotificationsClick = {}, onUpgradeClick = {},
                )
            }
        }
        awaitMain { compose.waitForIdle(); compose.screenTexts().containsAll(listOf("Male", "300 cm", "65 kg")) }

        compose.onNodeWithText("Height").performClick()
        awaitMain { compose.waitForIdle(); "Save" in compose.screenTexts() }
        compose.onNodeWithText("in").performClick()
        awaitMain { runBlocking { !prefs.isMetricHeightUnits.first() } }
        compose.onNodeWithText("Save").performClick()

        // The list opened at the default 168, which is what gets saved.
        awaitMain { compose.waitForIdle(); "168 in" in compose.screenTexts() }
        assertEquals(168, runBlocking { prefs.height.first() })
        assertFalse(runBlocking { prefs.isMetricHeightUnits.first() })
    }
}
