package com.velmevik.blood.data.track.names

import com.velmevik.blood.presentation.utils.asDateText
import java.util.Calendar

class HalfYearMonthNamesProvider : NamesProvider {
    override fun provide(startTime: Long): List<String> {
        val calendar = Calendar.getInstance()
        // Gives six short month names: January–June or July–December, depending on startTime's
        // month.
        return calendar.defineCurrentHalfYearMonths(startTime).map {
            // Day 1, so a start on the 29th-31st does not roll a shorter month into the next one.
            calendar.set(Calendar.DAY_OF_MONTH, 1)
            calendar.set(Calendar.MONTH, it)
            calendar.asDateText("MMM")
        }
    }
}

/**
 * Moves the receiver to time, then returns the zero-based half-year month range.
 */
fun Calendar.defineCurrentHalfYearMonths(time: Long): IntRange {
    timeInMillis = time
    return if (get(Calendar.MONTH) <= 5) {
        0..5
    } else {
        6..11
    }
}
