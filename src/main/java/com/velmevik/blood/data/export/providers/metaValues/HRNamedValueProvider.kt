/*
 * Summarises heart rate readings as four report rows: the truncated average bpm, the minimum, the
 * maximum and the normal range, using a bpm unit read from resources when the provider is
 * constructed. Every measurement is cast to HRMeasurement.
 */
package com.velmevik.blood.data.export.providers.metaValues

import android.app.Application
import com.velmevik.blood.R
import com.velmevik.blood.data.measurementDB.entity.HRMeasurement
import com.velmevik.blood.data.measurementDB.entity.Measurement
import com.velmevik.blood.domain.measurement.hrLowMax
import com.velmevik.blood.domain.measurement.hrNormalMax
import com.velmevik.blood.presentation.home.export.report.NamedValueData

class HRNamedValueProvider(application: Application) : NamedValueProvider {
    private val bpmUnit = application.getString(R.string.bpm_unit)

    override fun provide(measurements: List<Measurement>): List<NamedValueData> {
        val bpmValues = measurements.map { (it as HRMeasurement).bpmAverage }
        // For example, 70, 71 and 73 average to 71.33, which becomes 71. An empty list gives 0
        // here and for the minimum and maximum.
        val avBPM = bpmValues.average().toInt()
        val minBPM = bpmValues.minOrNull() ?: 0
        val maxBPM = bpmValues.maxOrNull() ?: 0

        return listOf(
            NamedValueData(R.string.report_av_hr, "$avBPM $bpmUnit"),
            NamedValueData(R.string.report_min_hr, "$minBPM $bpmUnit"),
            NamedValueData(R.string.report_max_hr, "$maxBPM $bpmUnit"),
            NamedValueData(R.string.report_norm_hr, "$hrLowMax-$hrNormalMax $bpmUnit"),
        )
    }

}
