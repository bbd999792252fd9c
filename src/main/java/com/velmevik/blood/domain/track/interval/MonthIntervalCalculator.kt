/*
 * Computes the current calendar month as an Interval in the default time zone: from the first
 * day's start to the last day's end, both in epoch milliseconds.
 */
package com.velmevik.blood.domain.track.interval

import com.velmevik.blood.data.calendar.toDayEnd
import com.velmevik.blood.data.calendar.toDayStart
import timber.log.Timber
import java.util.Calendar.DAY_OF_MONTH
import java.util.Calendar.getInstance

class MonthIntervalCalculator : IntervalCalculator {
    override fun calc(): Interval {
        val calendar = getInstance()
        calendar.set(DAY_OF_MONTH, 1)
        calendar.toDayStart()
        Timber.i("Month start ${calendar.time}")
        val start = calendar.timeInMillis
        // getActualMaximum gives the month's real length, e.g. 29 for a leap February or 30 for
        // April.
        calendar.set(DAY_OF_MONTH, calendar.getActualMaximum(DAY_OF_MONTH))
        calendar.toDayEnd()
        Timber.i("Month end ${calendar.time}")
        val end = calendar.timeInMillis
        return Interval(start, end)
    }
}
