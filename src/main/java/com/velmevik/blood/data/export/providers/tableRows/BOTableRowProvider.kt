/*
 * Adds the single blood-oxygen column to an exported table: a localized header ending in "(%)" and
 * the reading's oxygen value.
 */
package com.velmevik.blood.data.export.providers.tableRows

import android.app.Application
import com.velmevik.blood.R
import com.velmevik.blood.data.measurementDB.entity.BOMeasurement
import com.velmevik.blood.data.measurementDB.entity.Measurement

class BOTableRowProvider(
    private val application: Application
) : MeasurementTableRowProvider(application) {
    override fun provideEndHeaders(): List<String> = listOf(
        "${
            application.getString(R.string.oxygen_unit_name)
        } (%)"
    )

    override fun provideEndOfRow(measurement: Measurement): List<String> {
        // Only a BOMeasurement may be passed here; any other subtype throws ClassCastException.
        measurement as BOMeasurement
        return listOf(measurement.oxygen.toString())
    }
}
