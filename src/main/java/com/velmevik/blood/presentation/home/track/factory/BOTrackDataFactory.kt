/*
 * Plugs a BOMeasurementDao and a BOGraphDataGenerator into TrackDataFactory and overrides only
 * calcIndications. That method turns a measurement list into counts per result, each paired with a
 * string resource and a theme color.
 */
package com.velmevik.blood.presentation.home.track.factory

import com.velmevik.blood.R
import com.velmevik.blood.data.measurementDB.dao.BOMeasurementDao
import com.velmevik.blood.data.measurementDB.entity.Measurement
import com.velmevik.blood.data.measurementDB.entity.Result
import com.velmevik.blood.presentation.design.theme.good
import com.velmevik.blood.presentation.design.theme.medium
import com.velmevik.blood.presentation.home.components.indicationRow.Indication
import com.velmevik.blood.presentation.home.track.factory.mainGraphGenerators.BOGraphDataGenerator

class BOTrackDataFactory (
    dao: BOMeasurementDao,
    graphDataGenerator: BOGraphDataGenerator
) : TrackDataFactory(dao, graphDataGenerator) {
    override fun calcIndications(measurements: List<Measurement>): List<Indication> {
        var normalCount = 0
        var lowCount = 0

        // Counts everything in one pass. Results other than Normal or Low fall into the empty else
        // branch, so the two counts can sum to less than the list size. An empty list still yields
        // both entries with count 0.
        measurements.forEach {
            when (it.result) {
                Result.Normal -> {normalCount++}
                Result.Low -> {lowCount++}
                else -> {}
            }
        }
        // The order is fixed: normal, then low. For example, results [Normal, Low, Normal] give
        // counts 2 and 1.
        return listOf(
            Indication(R.string.indicate_normal, normalCount, good),
            Indication (R.string.bo_low, lowCount, medium)
        )
    }
}
