/*
 * Turns time-ordered measurements into one averaged graph value per bucket: subclasses pass each
 * bucket end to calcIntervalValuesCountWithAverageValue, then drop the returned count of consumed
 * measurements before the next bucket.
 */
package com.velmevik.blood.data.track.values

import com.velmevik.blood.domain.track.TimedValue
import com.velmevik.blood.domain.track.interval.Interval
import java.util.Date
import timber.log.Timber

abstract class IntervalGraphValuesCalculator {
    abstract fun calc(
        interval: Interval,
        records: List<TimedValue>,
    ): List<Int?>

    protected fun calcIntervalValuesCountWithAverageValue(
        endOfIntervalDateTime: Date,
        remainMeasurements: List<TimedValue>,
    ): Pair<Int, Int?> {
        val intervalMeasurementsCount =
            countMeasurementsTillLimit(remainMeasurements, endOfIntervalDateTime.time)
        val intervalValues = remainMeasurements.take(intervalMeasurementsCount).map { it.value }
        // The average of no values is NaN, which becomes null for an empty bucket; other averages
        // are truncated, so 120 and 121 give 120.
        val average = intervalValues.average().let { if (it.isNaN()) null else it.toInt() }
        Timber.d("endDateTime $endOfIntervalDateTime average $average values $intervalValues")
        return intervalMeasurementsCount to average
    }

    /**
     * Counts the leading records up to limit and stops at the first later one, so records must be
     * sorted by ascending timestamp.
     */
    private fun countMeasurementsTillLimit(values: List<TimedValue>, limit: Long): Int {
        var count = 0
        for (value in values) {
            if (value.timestamp <= limit) {
                ++count
            } else {
                break
            }
        }
        return count
    }
}
