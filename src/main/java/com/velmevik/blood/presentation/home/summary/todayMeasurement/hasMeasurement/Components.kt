/*
 * Compose pieces that show one measurement's figures: a small neutral-coloured label, a bold
 * number followed by a small unit, and a coloured result text. ValueName draws the label and is
 * shared by NamedValue and MeasurementResult, so any change to its style shows up in both. All
 * text is looked up from string resources, except the number itself.
 */
package com.velmevik.blood.presentation.home.summary.todayMeasurement.hasMeasurement

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.velmevik.blood.R
import com.velmevik.blood.data.measurementDB.entity.Measurement
import com.velmevik.blood.presentation.design.theme.neutral
import com.velmevik.blood.presentation.home.common.mapToHumanReadableResId

@Composable
fun MeasurementResult(measurement: Measurement) {
    Row(verticalAlignment = Alignment.Top) {
        ValueName(nameResId = R.string.result)
        // The mapped value is destructured as a resource id first and a colour second. The colour
        // tints only the result text, while the label keeps ValueName's neutral colour.
        val (resultId, resultColor) = measurement.result.mapToHumanReadableResId()
        Text(
            text = stringResource(resultId),
            modifier = Modifier.padding(start = 5.dp),
            color = resultColor,
            fontSize = 15.sp,
            fontWeight = FontWeight.W500
        )
    }
}


@Composable
fun NamedValue(
    modifier: Modifier = Modifier,
    @StringRes nameResId: Int,
    value: Int,
    @StringRes unitResId: Int,
) {
    // spacedBy(4.dp) puts a fixed 4 dp gap between the label, the number and the unit.
    // Alignment.Top lines up their tops even though their font sizes differ.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.Top
    ) {
        ValueName(nameResId = nameResId)
        // The number is shown through toString with no formatting, so 72 appears as "72". Its unit
        // comes only from unitResId.
        Text(
            text = value.toString(),
            fontSize = 17.sp,
            fontWeight = FontWeight.W700
        )
        Text(
            text = stringResource(unitResId),
            fontSize = 11.sp,
            fontWeight = FontWeight.W500
        )
    }
}

@Composable
fun ValueName(
    modifier: Modifier = Modifier,
    @StringRes nameResId: Int
) {
    Text(
        text = stringResource(nameResId),
        modifier = modifier,
        color = neutral,
        fontSize = 12.sp,
        fontWeight = FontWeight.W500
    )
}
