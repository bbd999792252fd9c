package com.velmevik.blood.presentation.home.hrMeasurement.measurement.view

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.velmevik.blood.R
import com.velmevik.blood.presentation.design.components.ActionDialog

@Composable
fun CancelMeasurementRequestDialog(
    onMeasurementStop: () -> Unit,
    onMeasurementResume: () -> Unit
) {
    // Taps outside and back are ignored, so the measurement only stops or resumes through these
    // two buttons.
    ActionDialog(
        onDismissRequest = { },
        description = { Text(text = stringResource(id = R.string.stop_measurement_description)) },
        actionButtonText = R.string.stop_measurement_dialog_confirm,
        onActionButtonClick = onMeasurementStop,
        cancelButtonText = android.R.string.cancel,
        onCancelButtonClick = onMeasurementResume
    )
}
