/*
 * Shows one of today's temperature measurements as a row: the value, turned into text by
 * deciDegreesToHumanReadable with a unit suffix added, beside the shared MeasurementResult view
 * for the same measurement.
 */
package com.velmevik.blood.presentation.home.summary.todayMeasurement.hasMeasurement

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.velmevik.blood.data.measurementDB.entity.TempMeasurement
import com.velmevik.blood.presentation.home.components.measurementItem.deciDegreesToHumanReadable

@Composable
fun TempTodayMeasurement(modifier: Modifier, measurement: TempMeasurement) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top
    ) {
        // The field holds the reading as an integer in tenths of a degree, per its name; the
        // helper formats it before the fixed unit suffix is appended.
        Text(
            text = measurement.deciCelsiusDegrees.deciDegreesToHumanReadable() + " \u0421\u00b0",
            fontSize = 21.sp,
            fontWeight = FontWeight.W700
        )
        MeasurementResult(measurement)
    }
}
