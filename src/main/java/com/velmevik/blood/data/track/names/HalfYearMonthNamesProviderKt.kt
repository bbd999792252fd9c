@file:JvmName("HalfYearMonthNamesProviderKt")

package com.velmevik.blood.data.track.names

import java.util.Calendar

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
