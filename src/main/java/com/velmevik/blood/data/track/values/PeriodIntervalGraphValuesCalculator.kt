/*
 * Computes graph values whose buckets are values of one calendar field. calc moves the calendar to
 * the interval start and lets setUpCalendar adjust it. For each value from
 * calcCalendarFieldsIterable it sets the field, takes that moment as the bucket end and averages
 * the records not yet consumed.
 */
package com.velmevik.blood.data.track.values

import com.velmevik.blood.domain.track.TimedValue
import com.velmevik.blood.domain.track.interval.Interval
import java.util.Calendar

abstract class PeriodIntervalGraphValuesCalculator : IntervalGraphValuesCalculator() {

    protected abstract val calendarField: Int

    private val calendar = Calendar.getInstance()

    override fun calc(interval: Interval, records: List<TimedValue>): List<Int?> {
        calendar.timeInMillis = interval.start
        setUpCalendar(calendar)
        val graphValues = mutableListOf<Int?>()
        // Records before the first bucket end all fall into the first bucket, and records after
        // the last bucket end are never counted.
        var remainMeasurements = records
        for (calendarFieldValue in calcCalendarFieldsIterable(calendar)) {
            calendar.set(calendarField, calendarFieldValue)
            log(calendarFieldValue)
            val endOfIntervalDateTime = calendar.time
            val (intervalMeasurementsCount, average) =
                calcIntervalValuesCountWithAverageValue(endOfIntervalDateTime, remainMeasurements)
            graphValues.add(average)
            // Dropping the counted records means each record lands only in the first bucket whose
            // end it does not exceed.
            remainMeasurements = remainMeasurements.drop(intervalMeasurementsCount)
        }
        return graphValues
    }

    protected abstract fun calcCalendarFieldsIterable(calendar: Calendar): Iterable<Int>
    protected abstract fun setUpCalendar(calendar: Calendar)
    protected abstract fun log(calendarFieldValue: Int)
}
