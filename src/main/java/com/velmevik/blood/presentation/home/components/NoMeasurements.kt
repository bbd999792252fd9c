/*
 * Shows a fixed-height rounded card saying that no measurements exist for one measurement type.
 * The type's title sits at the top, a neutral message in the middle and a type-specific add button
 * at the bottom. Both when expressions list every MeasurementType branch without an else, so a new
 * type will not compile here until it is mapped. The button click is passed straight to
 * onActionClick.
 */
package com.velmevik.blood.presentation.home.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.velmevik.blood.R
import com.velmevik.blood.domain.measurement.MeasurementType
import com.velmevik.blood.presentation.design.padding
import com.velmevik.blood.presentation.design.components.ActionButton
import com.velmevik.blood.presentation.design.theme.neutral
import com.velmevik.blood.presentation.design.theme.surface

@Composable
fun NoMeasurements(
    modifier: Modifier = Modifier,
    measurementType: MeasurementType,
    onActionClick: () -> Unit
) {
    // The background comes before the padding, so the rounded surface fills the whole 167dp box
    // and the content sits inside the inset; the fixed height includes that padding.
    Column(
        modifier = modifier
            .height(167.dp)
            .fillMaxWidth()
            .background(surface, RoundedCornerShape(16.dp))
            .padding(padding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        SubTitle(textResId = measurementType.asTitleResId())
        // This spacer and the one below split equally the height left over after the title,
        // message and button, which keeps the message midway between them.
        Spacer(Modifier.weight(1F))
        Text(
            text = stringResource(R.string.history_no_measurements),
            color = neutral,
            fontSize = 15.sp
        )
        Spacer(Modifier.weight(1F))
        ActionButton(
            textResId = when (measurementType) {
                MeasurementType.HeartRate -> R.string.add_hr_action
                MeasurementType.BloodPressure -> R.string.add_bp_action
                MeasurementType.BloodOxygen -> R.string.add_bo_action
                MeasurementType.Temperature -> R.string.add_temp_action
            },
            onClick = onActionClick
        )
    }
}

// Summary title string for each measurement type
fun MeasurementType.asTitleResId(): Int = when (this) {
    MeasurementType.HeartRate -> R.string.summary_hr_title
    MeasurementType.BloodPressure -> R.string.summary_bp_title
    MeasurementType.BloodOxygen -> R.string.summary_bo_title
    MeasurementType.Temperature -> R.string.summary_temp_title
}
