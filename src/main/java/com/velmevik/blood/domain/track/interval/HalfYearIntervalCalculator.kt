/*
 * Computes the current half-year as an Interval in epoch milliseconds, using the month numbers
 * from defineCurrentHalfYearMonths. One Calendar is moved to the first month's start and then to
 * the last month's end, and each instant is read between the moves.
 */
package com.velmevik.blood.domain.track.interval

import com.velmevik.blood.data.calendar.toMonthEnd
import com.velmevik.blood.data.calendar.toMonthStart
import com.velmevik.blood.data.track.names.defineCurrentHalfYearMonths
import timber.log.Timber
import java.util.Calendar.MONTH
import java.util.Calendar.getInstance

class HalfYearIntervalCalculator : IntervalCalculator {
    override fun calc(): Interval {
        val calendar = getInstance()
        val currentTimestamp = System.currentTimeMillis()
        // Uses only the first and last months of the current half-year.
        val currentHalfYearMonths = calendar.defineCurrentHalfYearMonths(currentTimestamp)
        calendar.set(MONTH, currentHalfYearMonths.first)
        calendar.toMonthStart()
        Timber.i("Half year start ${calendar.time}")
        val start = calendar.timeInMillis
        // Setting MONTH keeps the current year, and start is already saved as a Long, so mutating
        // the same calendar here is harmless.
        calendar.set(MONTH, currentHalfYearMonths.last)
        calendar.toMonthEnd()
        Timber.i("Half year end ${calendar.time}")
        val end = calendar.timeInMillis
        return Interval(start, end)
    }
}
