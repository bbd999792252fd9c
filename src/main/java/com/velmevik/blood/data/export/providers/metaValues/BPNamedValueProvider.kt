/*
 * Summarises blood pressure readings as four report rows: the average systolic/diastolic, the
 * lowest reading, the highest reading and a fixed normal value, each with a unit string taken from
 * resources. Every measurement is cast to BPMeasurement.
 */
package com.velmevik.blood.data.export.providers.metaValues

import android.app.Application
import com.velmevik.blood.R
import com.velmevik.blood.data.measurementDB.entity.BPMeasurement
import com.velmevik.blood.data.measurementDB.entity.Measurement
import com.velmevik.blood.presentation.home.export.report.NamedValueData

class BPNamedValueProvider(application: Application) : NamedValueProvider {
    /**
     * The unit is resolved once, when the provider is constructed.
     */
    private val unit = application.getString(R.string.sys_unit)

    override fun provide(measurements: List<Measurement>): List<NamedValueData> {
        val bpMeasurements = measurements.map { it as BPMeasurement }

        // Systolic and diastolic values are averaged separately and truncated, so the average pair
        // may not match any single reading.
        val avSys = bpMeasurements.map { it.sys }
            .average()
            .toInt()
        val avDia = bpMeasurements.map { it.dia }
            .average()
            .toInt()
        // The lowest and highest readings are chosen by sys + dia, and on ties the first reading
        // wins. For example, 130/65 (195) is lower than 120/80 (200). An empty list makes
        // requireNotNull throw, unlike the other providers, which fall back to 0.
        val minMeasurement = requireNotNull(bpMeasurements.minByOrNull { it.sys + it.dia })
        val maxMeasurement = requireNotNull(bpMeasurements.maxByOrNull { it.sys + it.dia })

        return listOf(
            NamedValueData(R.string.report_av_bp, "$avSys/$avDia $unit"),
            NamedValueData(
                R.string.report_min_bp,
                "${minMeasurement.sys}/${minMeasurement.dia} $unit"
            ),
            NamedValueData(
                R.string.report_max_bp,
                "${maxMeasurement.sys}/${maxMeasurement.dia} $unit"
            ),
            NamedValueData(R.string.report_norm_bp, "120/80 $unit"),
        )
    }

}
