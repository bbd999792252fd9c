/*
 * Summarises temperature readings as four report rows: the average, the minimum, the maximum and a
 * fixed normal value. The integer deci-degree values are formatted with deciDegreesToHumanReadable
 * and the shared tempUnit. Every measurement is cast to TempMeasurement.
 */
package com.velmevik.blood.data.export.providers.metaValues

import com.velmevik.blood.R
import com.velmevik.blood.data.measurementDB.entity.Measurement
import com.velmevik.blood.data.measurementDB.entity.TempMeasurement
import com.velmevik.blood.domain.measurement.tempUnit
import com.velmevik.blood.presentation.home.components.measurementItem.deciDegreesToHumanReadable
import com.velmevik.blood.presentation.home.export.report.NamedValueData

class TempNamedValueProvider() : NamedValueProvider {
    private val unit = tempUnit

    override fun provide(measurements: List<Measurement>): List<NamedValueData> {
        val tempValues = measurements.map { (it as TempMeasurement).deciCelsiusDegrees }
        // The average is truncated in deci-degrees before formatting, so 365, 366 and 368 give
        // 366.33, which becomes 366.
        val avTemp = tempValues.average().toInt().deciDegreesToHumanReadable()
        // An empty list falls back to 0 before formatting, and so does the NaN average.
        val minTemp = (tempValues.minOrNull() ?: 0).deciDegreesToHumanReadable()
        val maxTemp = (tempValues.maxOrNull() ?: 0).deciDegreesToHumanReadable()

        return listOf(
            NamedValueData(R.string.report_av_temp, "$avTemp $unit"),
            NamedValueData(R.string.report_min_temp, "$minTemp $unit"),
            NamedValueData(R.string.report_max_temp, "$maxTemp $unit"),
            NamedValueData(R.string.report_norm_temp, "36,6 $unit"),
        )
    }

}
