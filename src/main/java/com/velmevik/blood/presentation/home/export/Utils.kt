/*
 * Maps each measurement type to the string resource used as its title in an export.
 */
package com.velmevik.blood.presentation.home.export

import androidx.annotation.StringRes
import com.velmevik.blood.R
import com.velmevik.blood.domain.measurement.MeasurementType

@StringRes
fun MeasurementType.asExportTitleResId(): Int {
    // The when has no else branch, so it must cover every MeasurementType case and fails to
    // compile if one is left out.
    return when(this) {

        MeasurementType.HeartRate -> R.string.pulse
        MeasurementType.BloodPressure -> R.string.summary_bp_title
        MeasurementType.BloodOxygen -> R.string.summary_bo_title
        MeasurementType.Temperature -> R.string.summary_temp_title
    }
}
