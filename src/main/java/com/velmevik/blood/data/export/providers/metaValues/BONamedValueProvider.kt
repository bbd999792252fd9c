/*
 * Summarises blood oxygen readings as four labelled report rows: the average, the minimum, the
 * maximum and the normal range, each with a percent sign. Every measurement is cast to
 * BOMeasurement, so any other type throws ClassCastException.
 */
package com.velmevik.blood.data.export.providers.metaValues

import com.velmevik.blood.R
import com.velmevik.blood.data.measurementDB.entity.BOMeasurement
import com.velmevik.blood.data.measurementDB.entity.Measurement
import com.velmevik.blood.domain.measurement.bloodOxygenMax
import com.velmevik.blood.domain.measurement.bloodOxygenNormalStart
import com.velmevik.blood.presentation.home.export.report.NamedValueData

class BONamedValueProvider() : NamedValueProvider {
    private val boUnit = "%"

    override fun provide(measurements: List<Measurement>): List<NamedValueData> {
        val oxygenValues = measurements.map { (it as BOMeasurement).oxygen }
        // The average is truncated, so 95, 97 and 98 give 96.67, which becomes 96. An empty list
        // averages to NaN, which toInt turns into 0.
        val avOxygen = oxygenValues.average().toInt()
        val minOxygen = oxygenValues.minOrNull() ?: 0
        val maxOxygen = oxygenValues.maxOrNull() ?: 0

        return listOf(
            NamedValueData(R.string.report_av_bo, "$avOxygen$boUnit"),
            NamedValueData(R.string.report_min_bo, "$minOxygen$boUnit"),
            NamedValueData(R.string.report_max_bo, "$maxOxygen$boUnit"),
            NamedValueData(R.string.report_norm_bo, "$bloodOxygenNormalStart-$bloodOxygenMax$boUnit"),
        )
    }
}
