/*
 * Renders one measurement as a horizontal row of fixed-width columns, each a small grey label
 * above a larger value. The row picks a type-specific set of value columns from the measurement's
 * runtime class, then always ends with a date/time column. The overload of NamedValueColumn that
 * takes a resource id resolves the label string and forwards to the text overload. ResultValue
 * turns the measurement's result into a coloured, localized value, and hrPercentToColor sorts a
 * percentage into one of three theme colours.
 */
package com.velmevik.blood.presentation.home.components.measurementItem

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.velmevik.blood.R
import com.velmevik.blood.data.measurementDB.entity.BOMeasurement
import com.velmevik.blood.data.measurementDB.entity.BPMeasurement
import com.velmevik.blood.data.measurementDB.entity.HRMeasurement
import com.velmevik.blood.data.measurementDB.entity.Measurement
import com.velmevik.blood.data.measurementDB.entity.TempMeasurement
import com.velmevik.blood.presentation.design.padding
import com.velmevik.blood.presentation.design.theme.bad
import com.velmevik.blood.presentation.design.theme.good
import com.velmevik.blood.presentation.design.theme.medium
import com.velmevik.blood.presentation.design.theme.neutral
import com.velmevik.blood.presentation.home.common.mapToHumanReadableResId
import com.velmevik.blood.presentation.utils.asDateText

@Composable
fun MeasurementRow(modifier: Modifier = Modifier, measurement: Measurement) {
    Row(
        modifier = modifier.padding(horizontal = padding, vertical = 14.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // All columns share this 68 dp width, so values line up like a table from one row to the
        // next.
        val tableValueModifier = Modifier.width(68.dp)
        // A subtype not listed here falls into the empty branch, and its row shows only the date
        // column.
        when(measurement) {
            is HRMeasurement -> HRMeasurementValues(tableValueModifier, measurement)
            is BPMeasurement -> BPMeasurementValues(tableValueModifier, measurement)
            is BOMeasurement -> BOMeasurementValues(tableValueModifier, measurement)
            is TempMeasurement -> TempMeasurementValues(tableValueModifier, measurement)
            else -> {}
        }
        // The date column is emitted after the value columns, so SpaceBetween places it at the far
        // end of the row.
        DateValueColumn(tableValueModifier, measurement)
    }
}

@Composable
fun DateValueColumn(modifier: Modifier = Modifier, measurement: Measurement) {
    NamedValueColumn(
        modifier = modifier,
        nameText = measurement.timestamp.asDateText("MMM, dd"),
        value = measurement.timestamp.asDateText("HH:mm")
    )
}

@Composable
fun ResultValue(modifier: Modifier, measurement: Measurement) {
    // The pair is destructured into a string resource id and a colour, and the id is resolved
    // below with stringResource.
    val (textId, textColor) = measurement.result.mapToHumanReadableResId()
    NamedValueColumn(
        modifier = modifier,
        nameResId = R.string.value_result,
        valueColor = textColor,
        value = stringResource(textId)
    )
}

@Composable
fun NamedValueColumn(
    modifier: Modifier = Modifier,
    nameText: String,
    valueTextColor: Color = Color.Black,
    value: String
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // With maxLines = 1, long text stays on one line instead of wrapping inside the narrow
        // column.
        Text(
            text = nameText,
            color = neutral,
            fontSize = 12.sp,
            fontWeight = FontWeight.W500,
            maxLines = 1
        )
        Text(
            text = value,
            color = valueTextColor,
            fontSize = 15.sp,
            fontWeight = FontWeight.W500,
            maxLines = 1
        )
    }
}

/**
 * Callers choose this overload by the named argument nameResId, and it resolves the label inside
 * composition.
 */
@Composable
fun NamedValueColumn(
    modifier: Modifier = Modifier,
    nameResId: Int,
    valueColor: Color = Color.Black,
    value: String
) {
    NamedValueColumn(
        modifier = modifier,
        nameText = stringResource(nameResId),
        valueTextColor = valueColor,
        value = value
    )
}

/**
 * The thresholds are strict, so 81 and above gives good, 31 to 80 gives medium, and 30 or below
 * gives bad; for example, 80 maps to medium.
 */
fun Int.hrPercentToColor(): Color {
    return when {
        this > 80 -> good
        this > 30 -> medium
        else -> bad
    }
}
