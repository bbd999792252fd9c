/*
 * These Robolectric tests cover the calendar extension functions for day, month and week bounds
 * and same-day comparison, along with the week-day providers. Each test runs in UTC, and the
 * default locale and time zone are restored afterwards. The at helper builds fixed instants,
 * except in the last test, which checks today's week row against WeekIntervalCalculator.
 */
package com.velmevik.blood.data.calendar

import com.velmevik.blood.data.calendar.names.SelectedWeekDayNamesProvider
import com.velmevik.blood.data.calendar.weeks.WeekOrderedDaysProvider
import com.velmevik.blood.domain.track.interval.WeekIntervalCalculator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CalendarHelpersTest {
    private val locale = Locale.getDefault()
    private val zone = TimeZone.getDefault()

    /**
     * UTC keeps day boundaries free of the host zone's offset and daylight-saving shifts.
     */
    @Before
    fun utc() = TimeZone.setDefault(TimeZone.getTimeZone("UTC"))

    @After
    fun restore() {
        Locale.setDefault(locale)
        TimeZone.setDefault(zone)
    }

    /**
     * clear() drops the current time, milliseconds included, so the instant is exactly day
     * hour:30:15.000; month is zero-based as in Calendar, and l defaults to the locale current at
     * call time.
     */
    private fun at(year: Int, month: Int, day: Int, hour: Int = 12, l: Locale = Locale.getDefault()) =
        Calendar.getInstance(l).apply { clear(); set(year, month, day, hour, 30, 15) }

    @Test
    fun dayAndMonthBounds() {
        val day = at(2024, Calendar.FEBRUARY, 10)
        day.toDayStart()
        // The expected value is 10 Feb 2024 00:30:15 with the minute and second zeroed, which is
        // midnight; the milliseconds are already 0 from clear.
        assertEquals(at(2024, Calendar.FEBRUARY, 10, 0).apply { set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0) }.timeInMillis, day.timeInMillis)
        day.toDayEnd()
        // toDayEnd mutates the same calendar: hour 23 and 999 ms mark the last millisecond of 10
        // Feb.
        assertEquals(23, day.get(Calendar.HOUR_OF_DAY)); assertEquals(999, day.get(Calendar.MILLISECOND))
        // Leap February ends on the 29th.
        day.toMonthEnd()
        // Starting from 10 Feb, toMonthEnd lands on 29 Feb 2024 with the seconds at 59.
        assertEquals(29, day.get(Calendar.DAY_OF_MONTH)); assertEquals(59, day.get(Calendar.SECOND))
        day.toMonthStart()
        assertEquals(1, day.get(Calendar.DAY_OF_MONTH)); assertEquals(0, day.get(Calendar.HOUR_OF_DAY))
    }

    @Test
    fun weekStartFollowsTheLocale() {
        // Wednesday 1 January 2025: the US week starts on Sunday 29 December 2024, the UK one on
        // Monday 30 December.
        val us = at(2025, Calendar.JANUARY, 1, l = Locale.US)
        // toWeekStart returns the locale's first day of the week and moves the calendar back to
        // it, here across the year boundary.
        assertEquals(Calendar.SUNDAY, us.toWeekStart())
        assertEquals(29, us.get(Calendar.DAY_OF_MONTH)); assertEquals(2024, us.get(Calendar.YEAR))
        val uk = at(2025, Calendar.JANUARY, 1, l = Locale.UK)
        assertEquals(Calendar.MONDAY, uk.toWeekStart())
        assertEquals(30, uk.get(Calendar.DAY_OF_MONTH))

        Locale.setDefault(Locale.UK)
        // weekDaysOrder lists Calendar day constants (SUNDAY = 1 to SATURDAY = 7) from the
        // locale's first day, so the UK order starts at Monday (2) and wraps Sunday (1) to the
        // end.
        assertEquals(listOf(2, 3, 4, 5, 6, 7, 1), WeekOrderedDaysProvider().weekDaysOrder)
        Locale.setDefault(Locale.US)
        assertEquals(listOf(1, 2, 3, 4, 5, 6, 7), WeekOrderedDaysProvider().weekDaysOrder)
    }

    @Test
    fun sameDayComparesTheCalendarDay() {
        // 23:30 on 31 Dec is compared with 00:30 the same day, then with 00:30 the next day,
        // across a change of year.
        val evening = at(2024, Calendar.DECEMBER, 31, 23).timeInMillis
        assertTrue(evening.isSameDay(at(2024, Calendar.DECEMBER, 31, 0).timeInMillis))
        assertFalse(evening.isSameDay(at(2025, Calendar.JANUARY, 1, 0).timeInMillis))
        // Same day of year, another year.
        assertFalse(evening.isSameDay(at(2023, Calendar.DECEMBER, 31, 23).timeInMillis))
    }

    @Test
    fun currentWeekRowAndIntervalAgree() {
        // This test reads the real clock, so it checks relations rather than fixed dates.
        Locale.setDefault(Locale.UK)
        val (days, today) = SelectedWeekDayNamesProvider().provide()
        // The row follows WeekOrderedDaysProvider's order, and exactly one of its days is today.
        assertEquals(WeekOrderedDaysProvider().weekDaysOrder, days.map { it.calendarDayIndex })
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_WEEK), today)
        assertEquals(1, days.count { it.timeStamp.isSameDay(System.currentTimeMillis()) })

        val interval = WeekIntervalCalculator().calc()
        assertTrue(days.first().timeStamp in interval.start..interval.end)
        assertTrue(days.last().timeStamp in interval.start..interval.end)
        // A week is 604,800,000 ms; end equals start plus that minus 1, so the interval includes
        // its last millisecond.
        assertEquals(7L * 24 * 60 * 60 * 1000 - 1, interval.end - interval.start)
    }
}
