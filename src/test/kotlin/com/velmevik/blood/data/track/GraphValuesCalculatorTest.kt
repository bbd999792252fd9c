/*
 * Checks that the graph value calculators spread timed records over per-day slots, and that
 * WeekIntervalCalculator bounds the current week. The at helper builds exact local-time millis
 * from calendar fields. Each test compares slot lists, where null marks a day with no records.
 */
package com.velmevik.blood.data.track

import com.velmevik.blood.data.export.providers.graphValues.FlexibleIntervalGraphValuesCalculator
import com.velmevik.blood.data.export.providers.xAxisNames.IntervalDayNamesProvider
import com.velmevik.blood.data.track.values.MonthGraphValuesCalculator
import com.velmevik.blood.data.track.values.WeekGraphValuesCalculator
import com.velmevik.blood.domain.track.TimedValue
import com.velmevik.blood.domain.track.interval.Interval
import com.velmevik.blood.domain.track.interval.WeekIntervalCalculator
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class GraphValuesCalculatorTest {
    /**
     * clear() zeroes every field, seconds and millis included, before set, so results are exact.
     * The month is the 0-based Calendar constant and the default time zone applies.
     */
    private fun at(year: Int, month: Int, day: Int, hour: Int = 0, minute: Int = 0) =
        Calendar.getInstance().apply { clear(); set(year, month, day, hour, minute) }.timeInMillis

    @Test
    fun weekValuesAverageEachDayAndLeaveEmptyDaysNull() {
        // The interval comes from the current moment, so the records are placed as offsets from
        // its start.
        val interval = WeekIntervalCalculator().calc()
        // One day is 86,400,000 ms.
        val day = 24 * 3600_000L
        // The 2 h and 20 h records fall on day 0, and (70 + 81) / 2 = 75.5 is expected as 75. The
        // third record lands on day 4.
        val records = listOf(
            TimedValue(interval.start + 2 * 3600_000, 70),
            TimedValue(interval.start + 20 * 3600_000, 81),
            TimedValue(interval.start + 4 * day + 3600_000, 100),
        )
        val values = WeekGraphValuesCalculator().calc(interval, records)
        // Seven slots, with the 100 in index 4, the fifth day.
        assertEquals(listOf(75, null, null, null, 100, null, null), values)
    }

    @Test
    fun monthValuesHaveOneSlotPerDay() {
        // 2024 is a leap year, so the interval runs from 1 February to 23:59 on the 29th.
        val interval = Interval(at(2024, Calendar.FEBRUARY, 1), at(2024, Calendar.FEBRUARY, 29, 23, 59))
        val values = MonthGraphValuesCalculator().calc(interval, listOf(TimedValue(at(2024, Calendar.FEBRUARY, 29, 12), 90)))
        assertEquals(29, values.size)
        assertEquals(90, values.last())
        assertTrue(values.dropLast(1).all { it == null })
    }

    @Test
    fun exportValuesFollowTheDayNamesAcrossTheNewYear() {
        // The interval covers 30 Dec, 31 Dec, 1 Jan and 2 Jan, four days. The records fill index 1
        // and index 3.
        val interval = Interval(at(2025, Calendar.DECEMBER, 30), at(2026, Calendar.JANUARY, 2, 23, 59))
        val records = listOf(TimedValue(at(2025, Calendar.DECEMBER, 31, 9), 60), TimedValue(at(2026, Calendar.JANUARY, 2, 9), 80))
        val values = FlexibleIntervalGraphValuesCalculator().calc(interval, records)
        // The slot count must equal the number of day labels so that each value lines up under its
        // name.
        assertEquals(IntervalDayNamesProvider().provide(interval).size, values.size)
        assertEquals(listOf(null, 60, null, 80), values)
    }

    @Test
    fun weekIntervalSpansSevenDaysAroundNow() {
        val interval = WeekIntervalCalculator().calc()
        assertTrue(System.currentTimeMillis() in interval.start..interval.end)
        val start = Calendar.getInstance().apply { timeInMillis = interval.start }
        val end = Calendar.getInstance().apply { timeInMillis = interval.end }
        assertEquals(start.firstDayOfWeek, start.get(Calendar.DAY_OF_WEEK))
        assertEquals(0, start.get(Calendar.HOUR_OF_DAY))
        // DAY_OF_WEEK runs 1 to 7, and this gives the day before the first day of the week. With
        // Sunday (1) first it is (1 + 5) % 7 + 1 = 7, Saturday. With Monday (2) first it is 7 % 7
        // + 1 = 1, Sunday.
        assertEquals((start.firstDayOfWeek + 5) % 7 + 1, end.get(Calendar.DAY_OF_WEEK))
        assertEquals(23, end.get(Calendar.HOUR_OF_DAY))
    }
}
