/*
 * Shows today's blood-oxygen reading as one row: the labelled oxygen value beside the
 * MeasurementResult for the same reading. BOTodayMeasurement hands the measurement's oxygen field
 * to the private OxygenValue, which pairs a ValueName label with the number.
 */
package com.velmevik.blood.presentation.home.summary.todayMeasurement.hasMeasurement

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.velmevik.blood.R
import com.velmevik.blood.data.measurementDB.entity.BOMeasurement

@Composable
fun BOTodayMeasurement(
    modifier: Modifier,
    measurement: BOMeasurement
) {
    // SpaceEvenly gives equal gaps around both children, and Top alignment lines up their tops
    // when their heights differ.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top
    ) {
        OxygenValue(
            nameResId = R.string.oxygen_unit_name,
            value = measurement.oxygen
        )
        MeasurementResult(measurement)
    }
}

@Composable
private fun OxygenValue(
    modifier: Modifier = Modifier,
    @StringRes nameResId: Int,
    value: Int
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.Top
    ) {
        ValueName(
            nameResId = nameResId,

            )
        // A percent sign is appended to the raw integer, so an oxygen of 97 renders as 97%, in
        // 21sp bold.
        Text(
            text = "$value%",
            fontSize = 21.sp,
            fontWeight = FontWeight.W700
        )
    }
}
