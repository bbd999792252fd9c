/*
 * Counts temperature measurements by their result and turns the counts into three colored
 * Indication entries, while the stored data and graph building come from the dao and generator
 * passed to the TrackDataFactory base class.
 */
package com.velmevik.blood.presentation.home.track.factory

import com.velmevik.blood.R
import com.velmevik.blood.data.measurementDB.dao.TempMeasurementDao
import com.velmevik.blood.data.measurementDB.entity.Measurement
import com.velmevik.blood.data.measurementDB.entity.Result
import com.velmevik.blood.presentation.design.theme.bad
import com.velmevik.blood.presentation.design.theme.good
import com.velmevik.blood.presentation.design.theme.medium
import com.velmevik.blood.presentation.home.components.indicationRow.Indication
import com.velmevik.blood.presentation.home.track.factory.mainGraphGenerators.TempGraphDataGenerator

class TempTrackDataFactory(
    dao: TempMeasurementDao,
    graphDataGenerator: TempGraphDataGenerator,
) : TrackDataFactory(dao, graphDataGenerator) {

    override fun calcIndications(measurements: List<Measurement>): List<Indication> {
        var normalCount = 0
        var highCount = 0
        var lowCount = 0

        // Any result other than Low, Normal or High falls into the empty branch and is counted
        // nowhere, so the three counts can add up to less than the list size.
        measurements.forEach {
            when (it.result) {
                Result.Low -> lowCount++
                Result.Normal -> normalCount++
                Result.High -> highCount++
                else -> {}
            }
        }
        // The order is always normal, high, low, and an entry appears even when its count is zero;
        // for example, results High, Low, High give counts 0, 2 and 1.
        return listOf(
            Indication(
                nameResId = R.string.indicate_normal,
                count = normalCount,
                color = good,
            ),
            Indication(
                nameResId = R.string.temp_high,
                count = highCount,
                color = bad,
            ),
            Indication(
                nameResId = R.string.temp_low,
                count = lowCount,
                color = medium,
            ),
        )
    }
}
