package com.velmevik.blood.presentation.home.settings

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ApplicationProvider
import com.velmevik.blood.R
import com.velmevik.blood.data.user.UserPreferences
import com.velmevik.blood.domain.user.Gender
import com.velmevik.blood.presentation.home.root.settingsRoute
import com.velmevik.blood.testutil.HomeHost
import com.velmevik.blood.testutil.eventually
import com.velmevik.blood.testutil.startAppKoin
import com.velmevik.blood.testutil.waitFor
import java.time.LocalDate
import java.time.ZoneOffset
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Settings of the home graph shows the stored profile, and each profile sheet stores and shows a new value. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w411dp-h891dp")
class SettingsProfileTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var prefs: UserPreferences

    @Before
    fun setUp() {
        startAppKoin()
        prefs = GlobalContext.get().get()
    }

    @After
    fun tearDown() = stopKoin()

    private fun text(id: Int) = app.getString(id)
    private fun has(matcher: SemanticsMatcher) = rule.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty()

    /** Waits until UserPreferences holds [expected] (DataStore writes off the main thread). */
    private fun <T> stored(expected: T, read: suspend UserPreferences.() -> T) {
        rule.eventually { assertEquals(expected, runBlocking { prefs.read() }) }
    }

    /** The Settings row [labelId] showing [value]. */
    private fun row(labelId: Int, value: String) = hasText(text(labelId)) and hasText(value) and hasClickAction()

    // Through the click action: a sheet's button may sit below the screen.
    private fun click(matcher: SemanticsMatcher) {
        rule.waitFor("$matcher") { has(matcher) }
        rule.onAllNodes(matcher).onFirst().performSemanticsAction(SemanticsActions.OnClick)
        rule.waitForIdle()
    }

    /** Opens the sheet of the Settings row [labelId], does [change] there and saves; the row then shows [shown]. */
    private fun edit(labelId: Int, shown: String, change: () -> Unit) {
        val save = hasText(text(R.string.update_profile_action))
        click(hasText(text(labelId)) and hasClickAction())
        rule.waitFor("the ${text(labelId)} sheet") { has(save) }
        change()
        click(save and hasClickAction())
        rule.waitFor("$shown in Settings, the sheet closed") { has(row(labelId, shown)) && !has(save) }
    }

    /** Switches the open sheet to its imperial unit [unitId] and turns its ruler to [index]. */
    private fun imperial(unitId: Int, index: Int, isMetric: suspend UserPreferences.() -> Boolean) {
        click(hasText(text(unitId)) and hasClickAction())
        stored(false, isMetric)
        rule.onNode(hasScrollToIndexAction()).performScrollToIndex(index)
        rule.waitForIdle()
    }

    private fun utc(year: Int, month: Int, day: Int) = LocalDate.of(year, month, day).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()

    @Test
    fun settingsShowsTheStoredProfileAndEachSheetStoresAndShowsTheNewValue() {
        runBlocking {
            prefs.saveGender(Gender.Male)
            prefs.updateBirthday(utc(1990, 5, 14))
            prefs.saveHeight(170)
            prefs.saveWeight(65)
        }
        rule.setContent { HomeHost(settingsRoute) {} }
        val profile = listOf(
            row(R.string.gender, text(R.string.gender_male)),
            row(R.string.birth, "14.05.1990"),
            row(R.string.height, "170 ${text(R.string.cm)}"),
            row(R.string.weight, "65 ${text(R.string.kg)}"),
        )
        rule.waitFor("the stored profile") { profile.all { has(it) } }

        edit(R.string.gender, text(R.string.gender_female)) { click(hasText(text(R.string.gender_female)) and hasClickAction()) }
        stored(Gender.Female) { gender.first() }

        // The picker opens on May 1990; its days are buttons named by their full date.
        edit(R.string.birth, "20.05.1990") { click(hasText("May 20, 1990", substring = true) and hasClickAction()) }
        stored(utc(1990, 5, 20)) { birthday.first() }

        // 5 ft 9 in is stored as 69 inches; the ruler lists 40..240.
        edit(R.string.height, "69 ${text(R.string.inch)}") { imperial(R.string.inch, 69 - 40) { isMetricHeightUnits.first() } }
        stored(69 to false) { height.first() to isMetricHeightUnits.first() }

        // The weight ruler lists 30..500.
        edit(R.string.weight, "150 ${text(R.string.lbs)}") { imperial(R.string.lbs, 150 - 30) { isMetricWeightUnits.first() } }
        stored(150 to false) { weight.first() to isMetricWeightUnits.first() }
    }

    @Test
    fun aStoredWeightOutsideTheRulerOpensItAtTheDefault() {
        runBlocking { prefs.saveWeight(600) } // outside the sheet's 30..500
        rule.setContent { HomeHost(settingsRoute) {} }
        rule.waitFor("the stored weight") { has(row(R.string.weight, "600 ${text(R.string.kg)}")) }

        edit(R.string.weight, "70 ${text(R.string.kg)}") {}
        stored(70) { weight.first() }
    }

    @Test
    fun aRulerJustPastItsRowSavesTheValueItShows() {
        rule.setContent { HomeHost(settingsRoute) {} }
        // The weight ruler (30..500) on 80, then 5 px on: 80 still sits in the middle row.
        edit(R.string.weight, "80 ${text(R.string.kg)}") {
            rule.onNode(hasScrollToIndexAction()).performScrollToIndex(80 - 30)
            rule.onNode(hasScrollToIndexAction()).performSemanticsAction(SemanticsActions.ScrollBy) { it(0f, 5f) }
            rule.waitForIdle()
        }
        stored(80) { weight.first() }
    }
}
