/*
 * Adds one temperature column whose header uses the localized degree label and the current
 * tempUnit.
 */
package com.velmevik.blood.data.export.providers.tableRows

import android.app.Application
import com.velmevik.blood.R
import com.velmevik.blood.data.measurementDB.entity.Measurement
import com.velmevik.blood.data.measurementDB.entity.TempMeasurement
import com.velmevik.blood.domain.measurement.tempUnit
import com.velmevik.blood.presentation.home.components.measurementItem.deciDegreesToHumanReadable

class TempTableRowProvider(
    private val application: Application
) : MeasurementTableRowProvider(application){
    override fun provideEndHeaders(): List<String> = listOf(

        "${application.getString(R.string.value_degrees)} " + "($tempUnit)"
    )

    override fun provideEndOfRow(measurement: Measurement): List<String> {
        measurement as TempMeasurement
        // The stored deciCelsiusDegrees value is turned into display text by
        // deciDegreesToHumanReadable, and a non-TempMeasurement throws ClassCastException.
        return listOf(measurement.deciCelsiusDegrees.deciDegreesToHumanReadable())
    }
}
