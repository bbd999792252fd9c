/*
 * Adds two blood-pressure columns, systolic then diastolic, and each header pairs a localized name
 * with its localized unit in parentheses.
 */
package com.velmevik.blood.data.export.providers.tableRows

import android.app.Application
import com.velmevik.blood.R
import com.velmevik.blood.data.measurementDB.entity.BPMeasurement
import com.velmevik.blood.data.measurementDB.entity.Measurement

class BPTableRowProvider(
    private val application: Application
) : MeasurementTableRowProvider(application) {
    override fun provideEndHeaders(): List<String> = listOf(
        "${application.getString(R.string.sys)} " +
                "(${application.getString(R.string.sys_unit)})",

        "${application.getString(R.string.dia)} " +
                "(${application.getString(R.string.dia_unit)})"
    )

    override fun provideEndOfRow(measurement: Measurement): List<String> {
        // The cast requires a BPMeasurement, and the values come back in the same sys-then-dia
        // order as the headers so each cell lines up under its column.
        measurement as BPMeasurement
        return listOf(measurement.sys.toString(), measurement.dia.toString())
    }
}
