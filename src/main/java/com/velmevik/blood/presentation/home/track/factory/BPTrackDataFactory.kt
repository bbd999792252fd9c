/*
 * Plugs a BPMeasurementDao and a BPGraphDataGenerator into TrackDataFactory and overrides only
 * calcIndications. That method counts Normal, High and Low results and returns them as three
 * Indication entries, each with a label resource and a theme color.
 */
package com.velmevik.blood.presentation.home.track.factory

import com.velmevik.blood.R
import com.velmevik.blood.data.measurementDB.dao.BPMeasurementDao
import com.velmevik.blood.data.measurementDB.entity.Measurement
import com.velmevik.blood.data.measurementDB.entity.Result
import com.velmevik.blood.presentation.design.theme.bad
import com.velmevik.blood.presentation.design.theme.good
import com.velmevik.blood.presentation.design.theme.medium
import com.velmevik.blood.presentation.home.components.indicationRow.Indication
import com.velmevik.blood.presentation.home.track.factory.mainGraphGenerators.BPGraphDataGenerator

class BPTrackDataFactory (
    dao: BPMeasurementDao,
    graphDataGenerator: BPGraphDataGenerator
) : TrackDataFactory(dao, graphDataGenerator) {
    override fun calcIndications(measurements: List<Measurement>): List<Indication> {
        var normalCount = 0
        var highCount = 0
        var lowCount = 0

        // Uses a single pass, and any other Result value is skipped, so the three counts need not
        // add up to measurements.size. An empty list gives three zero counts.
        measurements.forEach {
            when (it.result) {
                Result.Normal -> {normalCount++}
                Result.High -> {highCount++}
                Result.Low -> {lowCount++}
                else -> {}
            }
        }
        // The order is fixed: normal, high, low. For example, [High, Normal, High] yields counts
        // 1, 2 and 0, shown with the good, bad and medium colors.
        return listOf(
            Indication(R.string.indicate_normal, normalCount, good),
            Indication(R.string.bp_high, highCount, bad),
            Indication (R.string.bp_low, lowCount, medium)
        )
    }
}
