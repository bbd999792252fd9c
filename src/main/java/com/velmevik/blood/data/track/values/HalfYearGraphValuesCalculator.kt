/*
 * Buckets records by day of year across the half-year holding the interval start, giving one graph
 * point per day.
 */
package com.velmevik.blood.data.track.values

import com.velmevik.blood.data.calendar.toMonthEnd
import com.velmevik.blood.data.calendar.toMonthStart
import com.velmevik.blood.data.track.names.defineCurrentHalfYearMonths
import java.util.Calendar
import timber.log.Timber

class HalfYearGraphValuesCalculator : PeriodIntervalGraphValuesCalculator() {

    override val calendarField = Calendar.DAY_OF_YEAR

    override fun setUpCalendar(calendar: Calendar) {
    }

    /**
     * Months 0..5 are used for a January-to-June start and 6..11 otherwise; the range runs from
     * the day of year after toMonthStart on the first month to the one after toMonthEnd on the
     * last.
     */
    override fun calcCalendarFieldsIterable(calendar: Calendar): Iterable<Int> {
        val currentHalfYearMonths = calendar.defineCurrentHalfYearMonths(calendar.timeInMillis)
        calendar.set(Calendar.MONTH, currentHalfYearMonths.first)
        calendar.toMonthStart()
        val startValue = calendar.get(Calendar.DAY_OF_YEAR)
        calendar.set(Calendar.MONTH, currentHalfYearMonths.last)
        calendar.toMonthEnd()
        val endValue = calendar.get(Calendar.DAY_OF_YEAR)
        return startValue..endValue
    }

    override fun log(calendarFieldValue: Int) {
        Timber.d("dayOfYear $calendarFieldValue")
    }
}
