/*
 * Asks whether to stop a running measurement using the shared ActionDialog and leaves the decision
 * to the caller. The confirm button calls onMeasurementStop and the cancel button calls
 * onMeasurementResume. The body is cancelMeasurementDialogContent, a top-level composable lambda
 * with a bold title over smaller explanatory text, laid out the same way as the camera permission
 * dialog.
 */
package com.velmevik.blood.presentation.home.hrMeasurement.measurement.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.velmevik.blood.R
import com.velmevik.blood.presentation.design.components.ActionDialog
import com.velmevik.blood.presentation.design.padding
import com.velmevik.blood.presentation.design.paddingBig
import com.velmevik.blood.presentation.design.paddingSmall

@Composable
fun CancelMeasurementRequestDialog(
    onMeasurementStop: () -> Unit,
    onMeasurementResume: () -> Unit
) {
    // With an empty dismiss handler, only the two buttons reach the callbacks. The confirm label
    // is an app string, while the cancel label is the platform's standard text.
    ActionDialog(
        onDismissRequest = { },
        content = cancelMeasurementDialogContent,
        confirmButtonText = R.string.stop_measurement_dialog_confirm,
        onConfirmClick = onMeasurementStop,
        cancelButtonText = android.R.string.cancel,
        onCancelClick = onMeasurementResume
    )
}

internal val cancelMeasurementDialogContent: @Composable ColumnScope.() -> Unit =
    @Composable {
        Column(
            modifier = Modifier.padding(
                horizontal = paddingBig,
                vertical = padding,
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(id = R.string.stop_measurement_dialog_title),
                fontSize = 17.sp,
                fontWeight = FontWeight.W600,
                lineHeight = 24.sp,
            )
            // The small top padding separates the explanation from the title, and the smaller size
            // and lighter weight mark it as secondary text.
            Text(
                text = stringResource(id = R.string.stop_measurement_dialog_text),
                modifier = Modifier.padding(top = paddingSmall),
                fontSize = 13.sp,
                fontWeight = FontWeight.W400,
                lineHeight = 23.sp,
            )
        }
    }
