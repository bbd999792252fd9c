/*
 * Produces one x-axis label per calendar day from the interval's start day to its end day
 * inclusive, formatted as month, day, newline, year, by moving one reused Calendar across each
 * year in between.
 */
package com.velmevik.blood.data.export.providers.xAxisNames

import com.velmevik.blood.domain.track.interval.Interval
import com.velmevik.blood.presentation.utils.asDateText
import java.util.Calendar

class IntervalDayNamesProvider {

    fun provide(interval: Interval): List<String> {

        val calendar = Calendar.getInstance()

        calendar.timeInMillis = interval.start
        val startYear = calendar.get(Calendar.YEAR)
        val startDayOfYear = calendar.get(Calendar.DAY_OF_YEAR)

        calendar.timeInMillis = interval.end
        val endYear = calendar.get(Calendar.YEAR)
        val endDayOfYear = calendar.get(Calendar.DAY_OF_YEAR)

        val result = mutableListOf<String>()

        for (currentYear in startYear..endYear) {

            // The year is set before getActualMaximum is read, so the maximum gives 365 or 366 for
            // that year. For example, a start of Dec 30, 2023 and an end of Jan 2, 2024 yield Dec
            // 30, Dec 31, Jan 01 and Jan 02.
            calendar.set(Calendar.YEAR, currentYear)

            // Only the first and last years are bounded by the interval's days
            val firstDayOfYear = if (currentYear == startYear) startDayOfYear else 1
            val lastDayOfYear =
                if (currentYear == endYear) endDayOfYear
                else calendar.getActualMaximum(Calendar.DAY_OF_YEAR)

            for (currentDayOfYear in firstDayOfYear..lastDayOfYear) {

                calendar.set(Calendar.DAY_OF_YEAR, currentDayOfYear)
                result.add(calendar.asDateText("MMM dd\nyyyy"))
            }
        }
        return result.toList()
    }
}
