/*
 * Shows today's blood-pressure reading as one row: systolic and diastolic values, each with its
 * own label and unit through NamedValue, followed by the MeasurementResult for the same reading.
 */
package com.velmevik.blood.presentation.home.summary.todayMeasurement.hasMeasurement

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.velmevik.blood.R
import com.velmevik.blood.data.measurementDB.entity.BPMeasurement

@Composable
fun BPTodayMeasurement(
    modifier: Modifier,
    measurement: BPMeasurement
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top
    ) {
        NamedValue(
            nameResId = R.string.sys,
            value = measurement.sys,
            unitResId = R.string.sys_unit
        )
        NamedValue(
            nameResId = R.string.dia,
            value = measurement.dia,
            unitResId = R.string.dia_unit
        )
        // The result comes last, after both pressure values, and receives the whole measurement
        // rather than a single field.
        MeasurementResult(measurement)
    }
}
