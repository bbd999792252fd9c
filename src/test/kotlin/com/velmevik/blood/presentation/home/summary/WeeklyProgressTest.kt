/*
 * Seeds four heart-rate rows through the DAO, opens the home graph at the summary route, waits for
 * the repository's summary state to become a SelectedDay, and navigates to the weekly progress
 * route built from that state. The sheet is expected to count distinct days of the current week
 * that hold a measurement, not rows.
 */
package com.velmevik.blood.presentation.home.summary

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.navigation.NavHostController
import androidx.test.core.app.ApplicationProvider
import com.velmevik.blood.R
import com.velmevik.blood.data.measurementDB.dao.HRMeasurementDao
import com.velmevik.blood.data.measurementDB.entity.HRMeasurement
import com.velmevik.blood.data.measurementDB.entity.Result
import com.velmevik.blood.data.measurementDB.entity.State
import com.velmevik.blood.data.repository.MeasurementsRepository
import com.velmevik.blood.domain.track.interval.WeekIntervalCalculator
import com.velmevik.blood.presentation.home.root.summaryRoute
import com.velmevik.blood.presentation.home.summary.root.SelectedDay
import com.velmevik.blood.presentation.home.summary.weeklyProgress.asWeeklyProgressRoute
import com.velmevik.blood.testutil.HomeHost
import com.velmevik.blood.testutil.startAppKoin
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The weekly progress sheet, opened from the summary's week as SummaryWeeklyProgressClick does. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WeeklyProgressTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()
    /**
     * Set by HomeHost's callback during composition, so it can only be used after setContent.
     */
    private lateinit var nav: NavHostController

    @Before
    fun setUp() = startAppKoin()

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun countsTheDaysWithAHeartRateMeasurement() {
        val weekStart = WeekIntervalCalculator().calc().start
        // One day in milliseconds; 3600_000 is one hour.
        val day = 24 * 3600_000L
        runBlocking {
            // Rows at 01:00 and 05:00 of the week's first day, one at 01:00 of its third day, and
            // one a day before the week: two days of this week hold data, so the expected count is
            // 2, not 3 or 4.
            listOf(weekStart + 3600_000, weekStart + 5 * 3600_000, weekStart + 2 * day + 3600_000, weekStart - day).forEach {
                get<HRMeasurementDao>(HRMeasurementDao::class.java).insert(HRMeasurement(0, 60, 72, it, 30, 60, 60, State.Rest, Result.Normal))
            }
        }
        rule.setContent { HomeHost(summaryRoute) { nav = it } }
        val summary = get<MeasurementsRepository>(MeasurementsRepository::class.java).summaryStateSF
        // Calling waitForIdle inside the condition lets composition and the repository settle; the
        // cast on the next line needs SelectedDay.
        rule.waitUntil(10_000) { rule.waitForIdle(); summary.value is SelectedDay }
        rule.runOnIdle { nav.navigate((summary.value as SelectedDay).asWeeklyProgressRoute()) }
        val ration = ApplicationProvider.getApplicationContext<Application>().getString(R.string.weekly_progress_ration)
        // The count and the resource text are matched as one exact string with nothing between
        // them.
        rule.onNodeWithText("2$ration").assertExists()
    }
}
