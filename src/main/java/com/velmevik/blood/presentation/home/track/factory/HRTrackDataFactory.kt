/*
 * Heart-rate subclass of TrackDataFactory that hands its DAO and graph generator to the base class
 * and turns measurements into three counted indications.
 */
package com.velmevik.blood.presentation.home.track.factory

import com.velmevik.blood.R
import com.velmevik.blood.data.measurementDB.dao.HRMeasurementDao
import com.velmevik.blood.data.measurementDB.entity.Measurement
import com.velmevik.blood.data.measurementDB.entity.Result
import com.velmevik.blood.presentation.design.theme.bad
import com.velmevik.blood.presentation.design.theme.good
import com.velmevik.blood.presentation.design.theme.medium
import com.velmevik.blood.presentation.home.components.indicationRow.Indication
import com.velmevik.blood.presentation.home.track.factory.mainGraphGenerators.HRGraphDataGenerator

class HRTrackDataFactory(
    dao: HRMeasurementDao, graphDataGenerator: HRGraphDataGenerator
) : TrackDataFactory(dao, graphDataGenerator) {

    override fun calcIndications(measurements: List<Measurement>): List<Indication> {
        var normalCounter = 0
        var tachycardiaCounter = 0
        var bradycardiaCounter = 0

        // One pass: any result besides Low, Normal and High hits the else branch and is not
        // counted, so the totals may sum to less than the list size.
        measurements.forEach {
            when(it.result) {
                Result.Low -> bradycardiaCounter++
                Result.Normal -> normalCounter++
                Result.High -> tachycardiaCounter++
                else -> {}
            }
        }

        // Fixed order normal, tachycardia, bradycardia even when counts are zero, as with an empty
        // list; results Low, Normal, Normal give 2, 0, 1.
        return listOf(
            Indication(R.string.hr_normalcardia, normalCounter, good),
            Indication(R.string.hr_tachycardia, tachycardiaCounter, bad),
            Indication(R.string.hr_bradycardia, bradycardiaCounter, medium)
        )
    }
}
