/*
 * Builds the day-of-month axis labels for the month holding startTime, spacing them by the month's
 * length: every third day for 28 days, every fourth for 29 or 30, every fifth for 31, and every
 * fourth for any other length.
 */
package com.velmevik.blood.data.track.names

import java.util.Calendar
import timber.log.Timber

class MonthDayNamesProvider : NamesProvider {
    override fun provide(startTime: Long): List<String> {
        val calendar = Calendar.getInstance().apply { timeInMillis = startTime }
        val monthLastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        val daysList: List<Int> = when (monthLastDay) {
            28 -> (1..28 step 3).toList()
            29 -> (1..29 step 4).toList()
            30 -> {
                // the last label is replaced by the month's last day
                (1..30 step 4).toList().run {
                    // 1..30 step 4 gives 1,5,9,13,17,21,25,29, which becomes 1,5,9,13,17,21,25,30.
                    dropLast(1).toMutableList().apply {
                        add(30)
                    }
                }
            }
            31 -> (1..31 step 5).toList()
            else -> {
                Timber.w("Surprise that month has monthLastDay is $monthLastDay")
                (1..monthLastDay step 4).toList()
            }
        }
        return daysList.map { it.toString() }
    }
}
