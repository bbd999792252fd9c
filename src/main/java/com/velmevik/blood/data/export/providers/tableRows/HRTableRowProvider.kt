/*
 * Adds the heart-rate columns to an exported table: average pulse in the localized
 * beats-per-minute unit, then heart-rate variability in the localized millisecond unit.
 */
package com.velmevik.blood.data.export.providers.tableRows

import android.app.Application
import com.velmevik.blood.R
import com.velmevik.blood.data.measurementDB.entity.HRMeasurement
import com.velmevik.blood.data.measurementDB.entity.Measurement

class HRTableRowProvider(
    private val application: Application
) : MeasurementTableRowProvider(application){
    override fun provideEndHeaders(): List<String> = listOf(
        "${application.getString(R.string.pulse)} " +
                "(${application.getString(R.string.bpm_unit)})",

        "${application.getString(R.string.hrv)} " +
                "(${application.getString(R.string.ms)})"
    )

    override fun provideEndOfRow(measurement: Measurement): List<String> {
        // Any measurement that is not an HRMeasurement throws ClassCastException, and the cells
        // follow header order, bpmAverage then hrv.
        measurement as HRMeasurement
        return listOf(measurement.bpmAverage.toString(), measurement.hrv.toString())
    }
}
