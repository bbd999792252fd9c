/*
 * Drives the add-measurement view models against an in-memory Room database and checks the Low,
 * Normal or High result stored with each value. Saves complete asynchronously, so rows polls with
 * awaitMain until the expected count is in the table. Two further tests cover the date picked in
 * AddMeasureViewModel under a zone with summer time, and how HistoryListViewModel groups rows
 * under month headers.
 */
package com.velmevik.blood.presentation.home

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.velmevik.blood.data.local.ShPreferences
import com.velmevik.blood.data.measurementDB.entity.Result
import com.velmevik.blood.data.repository.TipsRepository
import com.velmevik.blood.data.user.UserPreferences
import com.velmevik.blood.presentation.home.addMeasure.AddMeasureViewModel
import com.velmevik.blood.presentation.home.addMeasure.bloodOxygen.AddBloodOxygenViewModel
import com.velmevik.blood.presentation.home.addMeasure.bloodPressure.AddBloodPressureViewModel
import com.velmevik.blood.presentation.home.addMeasure.temperature.AddTempViewModel
import com.velmevik.blood.presentation.home.history.HistoryListViewModel
import com.velmevik.blood.presentation.home.history.HistoryListViewModel.PeriodMeasurement
import com.velmevik.blood.domain.measurement.MeasurementType
import com.velmevik.blood.data.measurementDB.entity.BPMeasurement
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import com.velmevik.blood.testutil.inMemoryMeasurementDatabase
import com.velmevik.blood.testutil.awaitMain
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The Low/Normal/High rules of the three add-measurement screens, through their view models and Room. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MeasurementResultTest {
    /**
     * JUnit builds a new instance for each test, so every test gets its own database and
     * preferences objects.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val userPreferences = UserPreferences(app)
    private val tips = TipsRepository(userPreferences, ShPreferences(app))
    private val db = inMemoryMeasurementDatabase()

    /**
     * Closes the in-memory database after each test.
     */
    @After
    fun close() = db.close()

    /**
     * Polls read until it returns exactly count rows, then reads once more and returns that list.
     * Each poll runs the suspend read in runBlocking.
     */
    private fun <T> rows(read: suspend () -> List<T>, count: Int): List<T> {
        awaitMain { runBlocking { read().size } == count }
        return runBlocking { read() }
    }

    @Test
    fun bloodPressure() {
        val dao = db.bpMeasurementDao()
        val vm = AddBloodPressureViewModel(dao, userPreferences, tips)
        // Each insert gets its own generated id, so none overwrites another.
        listOf(135 to 85, 120 to 80, 105 to 90, 110 to 70, 130 to 86).forEachIndexed { i, (sys, dia) ->
            vm.saveBloodPressure(1_000L + i, sys, dia)
        }
        // Timestamps 1000 + i restore input order.
        val saved = rows({ dao.getAllMeasurements().first() }, 5).sortedBy { it.timestamp }
        // The expected class for each pair, in input order: 135/85 High, 120/80 Normal, 105/90
        // Low, 110/70 Normal, 130/86 High.
        assertEquals(listOf(Result.High, Result.Normal, Result.Low, Result.Normal, Result.High), saved.map { it.result })
        // Five distinct ids.
        assertEquals(5, saved.map { it.id }.toSet().size)
    }

    @Test
    fun bloodOxygen() {
        val dao = db.boMeasurementDao()
        val vm = AddBloodOxygenViewModel(dao, userPreferences, tips)
        listOf(97, 95, 94).forEachIndexed { i, oxygen -> vm.saveMeasure(1_000L + i, oxygen) }
        val saved = rows({ dao.getAllMeasurements().first() }, 3).sortedBy { it.timestamp }
        // 97 and 95 count as Normal and 94 as Low.
        assertEquals(listOf(Result.Normal, Result.Normal, Result.Low), saved.map { it.result })
    }

    @Test
    fun temperature() {
        val dao = db.tempMeasurementDao()
        val vm = AddTempViewModel(dao, userPreferences, tips)
        listOf(369, 360, 361, 370, 371).forEachIndexed { i, deci -> vm.saveMeasure(1_000L + i, deci) }
        val saved = rows({ dao.getAllMeasurements().first() }, 5).sortedBy { it.timestamp }
        // In deci-degrees, 360 is Low, 361 through 370 are Normal, and 371 is High.
        assertEquals(listOf(Result.Normal, Result.Low, Result.Normal, Result.Normal, Result.High), saved.map { it.result })
        // The values are stored as entered.
        assertEquals(listOf(369, 360, 361, 370, 371), saved.map { it.deciCelsiusDegrees })
    }

    @Test
    fun aWinterDayPickedInASummerTimeZoneKeepsItsDay() {
        // The default zone is JVM-wide, so it is saved here and restored in finally; otherwise
        // later tests would run in Berlin.
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"))
        try {
            val vm = AddMeasureViewModel(app)
            // The picker's 15 January 2025, 00:00 UTC; Berlin keeps UTC+1 then.
            vm.updateDate(Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { clear(); set(2025, Calendar.JANUARY, 15) }.timeInMillis)
            // Submits 09:30 on the picked date.
            vm.onSubmit(9, 30)
            // The saved time is read back in the default zone, here Berlin. 00:00 UTC on 15
            // January is 01:00 in Berlin, and the expected result is 15 January 09:30 local time.
            val saved = Calendar.getInstance().apply { timeInMillis = vm.submittedTime.value!! }
            assertEquals(listOf(15, 9, 30), listOf(Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE).map(saved::get))
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun historyGroupsNewestFirstUnderCalendarMonths() {
        val dao = db.bpMeasurementDao()
        // 30 December 2024 falls in week-year 2025; its header must still say 2024.
        fun at(y: Int, m: Int, d: Int) = Calendar.getInstance().apply { clear(); set(y, m, d, 9, 0) }.timeInMillis
        // Rows go in out of date order, with id 0 in each entity.
        listOf(at(2024, Calendar.DECEMBER, 30), at(2025, Calendar.JANUARY, 2), at(2024, Calendar.DECEMBER, 2))
            .forEach { ts -> runBlocking { dao.insert(BPMeasurement(0L, ts, 120, 80, Result.Normal)) } }
        val vm = HistoryListViewModel(db.hrMeasurementDao(), dao, db.boMeasurementDao(), db.tempMeasurementDao())
        vm.switchMeasurementType(MeasurementType.BloodPressure)
        // Waits until the view model has emitted its Data state for blood pressure.
        awaitMain { vm.historyState.value is HistoryListViewModel.Data }
        val items = (vm.historyState.value as HistoryListViewModel.Data).periodMeasurements
        // Builds a header as the month's long name in the default locale followed by the year, for
        // example "January 2025" in an English locale.
        val month = { y: Int, m: Int -> Calendar.getInstance().apply { clear(); set(y, m, 1) }
            .getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()) + " $y" }
        // Newest first: the January 2025 header, then 2 January, then the December 2024 header,
        // then 30 and 2 December.
        assertEquals(
            listOf(month(2025, Calendar.JANUARY), "2", month(2024, Calendar.DECEMBER), "30", "2"),
            items.map {
                when (it) {
                    is PeriodMeasurement.PeriodName -> it.name
                    is PeriodMeasurement.HistoryMeasurement -> Calendar.getInstance()
                        .apply { timeInMillis = it.measurement.timestamp }.get(Calendar.DAY_OF_MONTH).toString()
                }
            }
        )
    }
}
