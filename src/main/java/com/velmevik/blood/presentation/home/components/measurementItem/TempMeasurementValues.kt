/*
 * Emits the result value and a temperature column. The temperature is stored as tenths of a degree
 * and is turned into a string with a comma as the decimal separator.
 */
package com.velmevik.blood.presentation.home.components.measurementItem

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.velmevik.blood.R
import com.velmevik.blood.data.measurementDB.entity.TempMeasurement

@Composable
fun TempMeasurementValues(
    modifier: Modifier,
    measurement: TempMeasurement
) {
    ResultValue(
        modifier = modifier,
        measurement = measurement
    )

    NamedValueColumn(
        modifier = modifier,
        nameResId = R.string.value_degrees,
        value = "${measurement.deciCelsiusDegrees.deciDegreesToHumanReadable()} \u0421\u00b0"
    )
}

/**
 * Divides by 10 as a Float and swaps the dot for a comma whatever the locale, e.g. 365 gives
 * "36,5" and 360 gives "36,0".
 */
fun Int.deciDegreesToHumanReadable() =
    (this.toFloat() / 10).toString().replace(".", ",")
