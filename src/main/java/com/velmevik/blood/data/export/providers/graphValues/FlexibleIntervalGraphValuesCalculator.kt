/*
 * Builds one graph value per calendar day across an interval, and the interval may cross year
 * boundaries. Start and end are reduced to a year and a day of year. The loop walks every day in
 * between, asks the inherited helper for that day's record count and average, and appends the
 * average, which may be null. It then drops the counted records from the front, so the list
 * shrinks as the days advance.
 */
package com.velmevik.blood.data.export.providers.graphValues

import com.velmevik.blood.data.track.values.IntervalGraphValuesCalculator
import com.velmevik.blood.domain.track.TimedValue
import com.velmevik.blood.domain.track.interval.Interval
import java.util.ArrayList
import java.util.Calendar
import timber.log.Timber

class FlexibleIntervalGraphValuesCalculator : IntervalGraphValuesCalculator() {
    override fun calc(interval: Interval, records: List<TimedValue>): List<Int?> {
        val calendar = Calendar.getInstance()
        // The same Calendar instance reads the start and end fields and then steps through the
        // days, so each field is read before timeInMillis changes.
        calendar.timeInMillis = interval.start

        val startYear: Int = calendar[Calendar.YEAR]
        var year: Int = startYear
        val startDay: Int = calendar[Calendar.DAY_OF_YEAR]

        calendar.timeInMillis = interval.end

        val endYear: Int = calendar[Calendar.YEAR]
        val endDay: Int = calendar[Calendar.DAY_OF_YEAR]

        val graphValues = ArrayList<Int?>()

        var remainRecords = records

        // Emits one value per day from start to end, like IntervalDayNamesProvider's labels.
        // Example: day 60 to day 62 in one year gives 3 values.
        while (year <= endYear) {
            // The year is set before getActualMaximum, so a leap year gives 366 days.
            calendar[Calendar.YEAR] = year
            var dayOfYear = if (year == startYear) startDay else 1
            // Start on day 364 of a 365-day year and end on day 2 of the next year: days 364, 365,
            // 1 and 2 give four values.
            val lastDay = if (year == endYear) endDay else calendar.getActualMaximum(Calendar.DAY_OF_YEAR)
            while (dayOfYear <= lastDay) {
                calendar[Calendar.DAY_OF_YEAR] = dayOfYear
                Timber.d("year $year dayOfYear $dayOfYear")
                val (
                    countOfIntervalValues,
                    averageValue,
                ) = calcIntervalValuesCountWithAverageValue(
                    calendar.time,
                    remainRecords
                )
                graphValues.add(averageValue)
                // Only the records not yet counted go to the next day's call, so each call depends
                // on the count returned for the day before.
                remainRecords = remainRecords.drop(countOfIntervalValues)
                ++dayOfYear
            }
            ++year
        }
        return graphValues
    }
}
