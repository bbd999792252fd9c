/*
 * Emits the result value, then a systolic column and a diastolic column, each showing the number
 * followed by a unit string from resources. It has no container of its own, so the caller's layout
 * places all three.
 */
package com.velmevik.blood.presentation.home.components.measurementItem

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.velmevik.blood.R
import com.velmevik.blood.data.measurementDB.entity.BPMeasurement

@Composable
fun BPMeasurementValues(
    modifier: Modifier,
    measurement: BPMeasurement
) {
    ResultValue(
        modifier = modifier,
        measurement = measurement
    )

    // The unit comes from stringResource, so it follows the app's localized resources.
    NamedValueColumn(
        modifier = modifier,
        nameResId = R.string.sys,
        value = "${measurement.sys} ${stringResource(id = R.string.sys_unit)}"
    )

    NamedValueColumn(
        modifier = modifier,
        nameResId = R.string.dia,
        value = "${measurement.dia} ${stringResource(id = R.string.dia_unit)}"
    )
}
