/*
 * Splits the interval start's week into one bucket per day, in WeekOrderedDaysProvider order;
 * setting DAY_OF_WEEK moves the calendar within its current week, and toDayEnd fixes the time used
 * as each bucket end.
 */
package com.velmevik.blood.data.track.values

import com.velmevik.blood.data.calendar.toDayEnd
import com.velmevik.blood.data.calendar.weeks.WeekOrderedDaysProvider
import java.util.Calendar
import timber.log.Timber

class WeekGraphValuesCalculator : PeriodIntervalGraphValuesCalculator() {

    private val weekOrderedDaysProvider = WeekOrderedDaysProvider()

    override val calendarField = Calendar.DAY_OF_WEEK

    override fun setUpCalendar(calendar: Calendar) {
        calendar.toDayEnd()
    }

    override fun calcCalendarFieldsIterable(calendar: Calendar): Iterable<Int> {
        return weekOrderedDaysProvider.weekDaysOrder
    }

    override fun log(calendarFieldValue: Int) {
        Timber.d("dayIndex $calendarFieldValue")
    }
}
