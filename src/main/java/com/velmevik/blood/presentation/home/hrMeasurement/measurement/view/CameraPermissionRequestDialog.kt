/*
 * Asks the user to allow camera access through the shared ActionDialog and reports the choice back
 * through two callbacks; it does not request the permission itself. The OK path reads the
 * platform's CAMERA rationale flag and passes its negation to onPermissionRequiredClick. The
 * Cancel path calls onCameraPermissionReject directly. The dialog body comes from
 * cameraPermissionDialogContent, a top-level composable lambda holding a title and an explanation.
 */
package com.velmevik.blood.presentation.home.hrMeasurement.measurement.view

import android.Manifest
import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.core.app.ActivityCompat
import com.velmevik.blood.R
import com.velmevik.blood.presentation.design.components.ActionDialog
import com.velmevik.blood.presentation.design.padding
import com.velmevik.blood.presentation.design.paddingBig
import com.velmevik.blood.presentation.design.paddingSmall

@Composable
fun CameraPermissionRequestDialog(
    onPermissionRequiredClick: (Boolean) -> Unit,
    onCameraPermissionReject: () -> Unit
) {
    // The context is read during composition because LocalContext cannot be accessed from the
    // click lambda below, which is not composable.
    val context = LocalContext.current
    // The dismiss handler is empty, so a dismiss request invokes neither callback. On OK, a
    // rationale flag of true (typically after one earlier denial) sends false to the caller, and a
    // flag of false sends true.
    ActionDialog(
        onDismissRequest = { },
        content = cameraPermissionDialogContent,
        confirmButtonText = android.R.string.ok,
        onConfirmClick = {
            val shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                context as Activity,
                Manifest.permission.CAMERA
            )
            onPermissionRequiredClick(!shouldShowRationale)
        },
        cancelButtonText = android.R.string.cancel,
        onCancelClick = onCameraPermissionReject
    )
}

/**
 * This is kept as a top-level value so the same lambda instance is handed to ActionDialog on every
 * recomposition. Its ColumnScope receiver means ActionDialog must invoke it from within a column.
 */
internal val cameraPermissionDialogContent: @Composable ColumnScope.() -> Unit =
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
                text = stringResource(id = R.string.camera_permission_title),
                fontSize = 17.sp,
                fontWeight = FontWeight.W600,
                lineHeight = 24.sp,
            )
            Text(
                text = stringResource(id = R.string.camera_permission_explain),
                modifier = Modifier.padding(top = paddingSmall),
                fontSize = 13.sp,
                fontWeight = FontWeight.W400,
                lineHeight = 23.sp,
            )
        }
    }
