/*
 * Seeds Room through the Koin DAOs with four heart-rate and two blood-pressure readings around the
 * current week's start, then for every Period compares the first GraphicsTrackData each factory
 * emits against values worked out here. The helpers interval, slot and tops turn periods,
 * timestamps and chart data into comparable maps of slot index to value. The indication counts are
 * checked against the same thresholds setUp used to assign each Result. A last test renders the
 * track route and looks for the count labels.
 */
package com.velmevik.blood.presentation.home.track

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import com.velmevik.blood.R
import com.velmevik.blood.data.measurementDB.dao.BPMeasurementDao
import com.velmevik.blood.data.measurementDB.dao.HRMeasurementDao
import com.velmevik.blood.data.measurementDB.entity.BPMeasurement
import com.velmevik.blood.data.measurementDB.entity.HRMeasurement
import com.velmevik.blood.data.measurementDB.entity.Result
import com.velmevik.blood.data.measurementDB.entity.State
import com.velmevik.blood.domain.track.Period
import com.velmevik.blood.domain.track.interval.HalfYearIntervalCalculator
import com.velmevik.blood.domain.track.interval.Interval
import com.velmevik.blood.domain.track.interval.MonthIntervalCalculator
import com.velmevik.blood.domain.track.interval.WeekIntervalCalculator
import com.velmevik.blood.presentation.home.components.chart.ChartData
import com.velmevik.blood.presentation.home.components.chart.SingleLine
import com.velmevik.blood.presentation.home.components.chart.VerticalLines
import com.velmevik.blood.presentation.home.root.trackRoute
import com.velmevik.blood.presentation.home.track.factory.BPTrackDataFactory
import com.velmevik.blood.presentation.home.track.factory.HRTrackDataFactory
import com.velmevik.blood.presentation.home.track.factory.TrackDataFactory
import com.velmevik.blood.presentation.home.track.root.GraphicsTrackData
import com.velmevik.blood.testutil.HomeHost
import com.velmevik.blood.testutil.startAppKoin
import com.velmevik.blood.testutil.waitFor
import java.util.Calendar
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Track data from the app's factories and Room for measurements on several days of the last two
 * weeks: one point per day that has measurements, at that day's place, and the result counts.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TrackTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()
    private val day = 24 * 60 * 60 * 1000L
    /**
     * Computed once per test instance; every timestamp below is an offset from it, so the data
     * moves with the clock.
     */
    private val weekStart = WeekIntervalCalculator().calc().start
    /**
     * Two readings share the week's second day (80 and 90), one is on its fourth day (100), and
     * one lies five days before the week starts.
     */
    private val hr = mapOf( // timestamp to bpm
        weekStart + day + 10 * 3600_000L to 80,
        weekStart + day + 18 * 3600_000L to 90,
        weekStart + 3 * day + 12 * 3600_000L to 100,
        weekStart - 5 * day + 12 * 3600_000L to 70,
    )
    private val bp = mapOf( // timestamp to sys/dia
        weekStart + 2 * day + 9 * 3600_000L to (150 to 95),
        weekStart - 3 * day + 9 * 3600_000L to (120 to 80),
    )

    @Before
    fun setUp() = runBlocking {
        // Koin must be up before the inserts, since the DAOs come from its graph.
        startAppKoin()
        // A bpm above 94 is stored as High, the same split the heart-rate test's count assertion
        // repeats.
        hr.forEach { (time, bpm) ->
            get<HRMeasurementDao>(HRMeasurementDao::class.java).insert(
                HRMeasurement(0, 60, bpm, time, 30, 60, 60, State.Rest, if (bpm > 94) Result.High else Result.Normal)
            )
        }
        bp.forEach { (time, value) ->
            get<BPMeasurementDao>(BPMeasurementDao::class.java).insert(
                BPMeasurement(0, time, value.first, value.second, if (value.first > 130) Result.High else Result.Normal)
            )
        }
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    /** The slot of [time] in [period]'s chart: its day within the week, month or half-year. */
    private fun slot(period: Period, interval: Interval, time: Long): Int = when (period) {
        // Whole days since the interval's start, truncated: 18:00 of the second day gives (day +
        // 18 h) / day = 1.
        Period.Week -> ((time - interval.start) / day).toInt()
        // Zero-based, so the 1st of the month is slot 0.
        Period.Month -> Calendar.getInstance().apply { timeInMillis = time }.get(Calendar.DAY_OF_MONTH) - 1
        Period.HalfYear -> Calendar.getInstance().run {
            // Difference of day-of-year numbers: a reading on day 103 with the interval starting
            // on day 100 lands in slot 3.
            timeInMillis = time; val d = get(Calendar.DAY_OF_YEAR)
            timeInMillis = interval.start; d - get(Calendar.DAY_OF_YEAR)
        }
    }

    private fun interval(period: Period) = when (period) {
        Period.Week -> WeekIntervalCalculator().calc()
        Period.Month -> MonthIntervalCalculator().calc()
        Period.HalfYear -> HalfYearIntervalCalculator().calc()
    }

    /**
     * A SingleLine gives its y values as they are; VerticalLines gives each line's top, or null
     * for a missing line; any other chart type fails the test.
     */
    private fun ChartData.tops(): List<Int?> = when (this) {
        is SingleLine -> yAxisValues
        is VerticalLines -> lines.map { it?.top }
        else -> error("unexpected $this")
    }

    /**
     * Only the flow's first emission is read; a different track-data type fails with a
     * ClassCastException.
     */
    private fun track(factory: TrackDataFactory, period: Period) =
        runBlocking { factory.observeTrackData(period).first() } as GraphicsTrackData

    @Test
    fun heartRatePointsAndCountsPerPeriod() {
        for (period in Period.entries) {
            val interval = interval(period)
            val inRange = hr.filterKeys { it in interval.start..interval.end }
            // Readings in one slot are averaged and truncated: for Week, slot 1 is (80 + 90) / 2 =
            // 85 and slot 3 is 100.
            val expected = inRange.entries.groupBy { slot(period, interval, it.key) }.mapValues { (_, v) -> v.map { it.value }.average().toInt() }
            val data = track(get(HRTrackDataFactory::class.java), period)
            val values = data.topGraphicData.chartData.tops()
            // Only non-null slots are compared, so empty days must be null and no extra slot may
            // carry a value.
            assertEquals(period.name, expected, values.withIndex().filter { it.value != null }.associate { it.index to it.value })
            // Expected counts are [normal, high, 0]; for Week that is [2, 1, 0].
            assertEquals(period.name, listOf(inRange.values.count { it <= 94 }, inRange.values.count { it > 94 }, 0), data.indications.map { it.count })
        }
    }

    @Test
    fun bloodPressurePointsAndCountsPerPeriod() {
        for (period in Period.entries) {
            val interval = interval(period)
            val inRange = bp.filterKeys { it in interval.start..interval.end }
            val data = track(get(BPTrackDataFactory::class.java), period)
            val values = data.topGraphicData.chartData.tops()
            // With one reading per day there is no averaging: the chart top is the systolic value,
            // giving {2: 150} for Week.
            assertEquals(period.name, inRange.entries.associate { slot(period, interval, it.key) to it.value.first }, values.withIndex().filter { it.value != null }.associate { it.index to it.value })
            // A systolic value above 130 counts as high, as setUp stored it; for Week the counts
            // are [0, 1, 0].
            assertEquals(period.name, listOf(inRange.values.count { it.first <= 130 }, inRange.values.count { it.first > 130 }, 0), data.indications.map { it.count })
        }
    }

    @Test
    fun trackScreenShowsTheWeeksCounts() {
        rule.setContent { HomeHost(trackRoute) {} }
        // Waits for one count label to appear before checking the other; the nav controller
        // callback above is ignored.
        rule.waitFor("the week's counts") { rule.onAllNodes(androidx.compose.ui.test.hasText(rule.activity.getString(R.string.hr_tachycardia))).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText(ApplicationProvider.getApplicationContext<Application>().getString(R.string.hr_normalcardia)).assertExists()
    }
}
