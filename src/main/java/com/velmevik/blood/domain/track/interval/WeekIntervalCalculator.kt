/*
 * Computes the current week as an Interval. toWeekStart moves the calendar to the week's first day
 * and returns a number used as a Calendar day-of-week, and the end is the weekday just before it.
 */
package com.velmevik.blood.domain.track.interval

import com.velmevik.blood.data.calendar.toDayEnd
import com.velmevik.blood.data.calendar.toDayStart
import com.velmevik.blood.data.calendar.toWeekStart
import timber.log.Timber
import java.util.Calendar.DAY_OF_WEEK
import java.util.Calendar.getInstance

class WeekIntervalCalculator : IntervalCalculator {
    override fun calc(): Interval {
        val calendar = getInstance()
        val startWeekDay = calendar.toWeekStart()
        calendar.toDayStart()
        Timber.i("Week start ${calendar.time}")
        val start = calendar.timeInMillis
        // Calendar weekdays run 1 to 7, so start 2 gives end 1, and start 1 gives 0, which wraps
        // to 7.
        val endWeekDay = startWeekDay - 1
        calendar.set(DAY_OF_WEEK, if (endWeekDay == 0) 7 else endWeekDay)
        calendar.toDayEnd()
        Timber.i("Week end ${calendar.time}")
        val end = calendar.timeInMillis
        return Interval(start, end)
    }

}
