/*
 * Splits the month holding the interval start into one bucket per day, 1 through the month's
 * actual length, each ending at the time toDayEnd leaves on the calendar.
 */
package com.velmevik.blood.data.track.values

import com.velmevik.blood.data.calendar.toDayEnd
import java.util.Calendar
import timber.log.Timber

class MonthGraphValuesCalculator : PeriodIntervalGraphValuesCalculator() {

    override val calendarField = Calendar.DAY_OF_MONTH

    override fun setUpCalendar(calendar: Calendar) {
        calendar.toDayEnd()
    }

    override fun calcCalendarFieldsIterable(calendar: Calendar): Iterable<Int> {
        val daysInCurrentMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        return 1..daysInCurrentMonth
    }

    override fun log(calendarFieldValue: Int) {
        Timber.d("day $calendarFieldValue")
    }
}
