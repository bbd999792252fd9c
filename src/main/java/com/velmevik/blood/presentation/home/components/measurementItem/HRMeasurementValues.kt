/*
 * Shows a heart-rate measurement as three columns, energy, average pulse and HRV, placed by the
 * caller's layout because nothing wraps them. Unlike the sibling measurement rows it emits no
 * ResultValue, and energy is the only value that gets its own text colour.
 */
package com.velmevik.blood.presentation.home.components.measurementItem

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.velmevik.blood.R
import com.velmevik.blood.data.measurementDB.entity.HRMeasurement

@Composable
fun HRMeasurementValues(
    modifier: Modifier,
    measurement: HRMeasurement
) {
    // Read once so the same number drives both the colour and the text, e.g. 85 gives "85%".
    val energy = measurement.energy
    NamedValueColumn(
        modifier = modifier,
        nameResId = R.string.value_energy,
        valueColor = energy.hrPercentToColor(),
        value = "$energy%"
    )

    NamedValueColumn(
        modifier = modifier,
        nameResId = R.string.pulse,
        value = "${measurement.bpmAverage} ${stringResource(R.string.bpm_unit)}"
    )

    NamedValueColumn(
        modifier = modifier,
        nameResId = R.string.hrv,
        value = "${measurement.hrv} ${stringResource(R.string.ms)}"
    )
}
