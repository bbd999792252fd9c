/*
 * Checks the axis labels built from a period's start time: day numbers for a month, and month
 * names for half a year.
 */
package com.velmevik.blood.data.track

import com.velmevik.blood.data.track.names.HalfYearMonthNamesProvider
import com.velmevik.blood.data.track.names.MonthDayNamesProvider
import com.velmevik.blood.presentation.utils.asDateText
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Calendar

class NamesProviderTest {
    /**
     * Local midnight on the 1st of the month.
     */
    private fun monthStart(year: Int, month: Int) =
        Calendar.getInstance().apply { clear(); set(year, month, 1) }.timeInMillis

    @Test
    fun monthLabelsEndOnTheMonthsLastDay() {
        val provider = MonthDayNamesProvider()
        assertEquals("28", provider.provide(monthStart(2026, Calendar.FEBRUARY)).last())
        assertEquals("29", provider.provide(monthStart(2024, Calendar.FEBRUARY)).last())
        // April's labels step by 4 from 1 up to 25. The next step would be 29, but the last label
        // is 30, the month's last day.
        assertEquals(listOf("1", "5", "9", "13", "17", "21", "25", "30"), provider.provide(monthStart(2026, Calendar.APRIL)))
        assertEquals("31", provider.provide(monthStart(2026, Calendar.JANUARY)).last())
    }

    @Test
    fun halfYearLabelsFromAMonthsLastDayNameEachMonthOnce() {
        // Starting on 31 January, the six labels must be January to June, each month once, matched
        // against asDateText("MMM") of each month's 1st.
        val jan31 = Calendar.getInstance().apply { clear(); set(2026, Calendar.JANUARY, 31) }.timeInMillis
        val months = (0..5).map { monthStart(2026, it).asDateText("MMM") }
        assertEquals(months, HalfYearMonthNamesProvider().provide(jan31))
    }
}
