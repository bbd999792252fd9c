/*
 * Shows a heart-rate measurement in one row: HRV in ms, average pulse in bpm, then the result
 * text. SpaceEvenly spreads them across whatever width the caller's modifier gives.
 */
package com.velmevik.blood.presentation.home.summary.todayMeasurement.hasMeasurement

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.velmevik.blood.R
import com.velmevik.blood.data.measurementDB.entity.HRMeasurement

@Composable
fun HRTodayMeasurement(
    modifier: Modifier,
    hrMeasurement: HRMeasurement,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top
    ) {
        // Neither NamedValue call passes a modifier, so each item keeps its content width and only
        // the gaps between them grow.
        NamedValue(nameResId = R.string.hrv, value = hrMeasurement.hrv, unitResId = R.string.ms)
        NamedValue(nameResId = R.string.pulse, value = hrMeasurement.bpmAverage, unitResId = R.string.bpm_unit)
        MeasurementResult(hrMeasurement)
    }
}
