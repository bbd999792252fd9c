/*
 * Emits a result value and then an oxygen column, sharing one modifier and no wrapping container,
 * so the caller's row or column lays them out.
 */
package com.velmevik.blood.presentation.home.components.measurementItem

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.velmevik.blood.R
import com.velmevik.blood.data.measurementDB.entity.BOMeasurement

@Composable
fun BOMeasurementValues(
    modifier: Modifier,
    measurement: BOMeasurement
) {
    ResultValue(
        modifier = modifier,
        measurement = measurement
    )

    // Oxygen is a bare percentage, e.g. 97 gives "97%".
    NamedValueColumn(
        modifier = modifier,
        nameResId = R.string.oxygen_unit_name,
        value = "${measurement.oxygen}%"
    )
}
