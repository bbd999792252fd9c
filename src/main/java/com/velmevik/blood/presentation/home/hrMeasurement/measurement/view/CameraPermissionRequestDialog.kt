package com.velmevik.blood.presentation.home.hrMeasurement.measurement.view

import android.Manifest
import android.app.Activity
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.core.app.ActivityCompat
import com.velmevik.blood.R
import com.velmevik.blood.presentation.design.components.ActionDialog

/**
 * Shown before the camera is requested; onPermissionRequiredClick decides what happens after the
 * user accepts.
 */
@Composable
fun CameraPermissionRequestDialog(
    onPermissionRequiredClick: (Boolean) -> Unit,
    onCameraPermissionReject: () -> Unit
) {
    // The host context must be an Activity, because the action button casts it to one.
    val currentActivity = LocalContext.current
    // Taps outside and back are ignored. OK passes true when the platform reports no CAMERA
    // rationale is needed, and false when one should be shown.
    ActionDialog(
        onDismissRequest = { },
        description = { Text(text = stringResource(id = R.string.camera_permission_description)) },
        actionButtonText = android.R.string.ok,
        onActionButtonClick = {
            val permissionRequestShouldBeLaunched = ActivityCompat.shouldShowRequestPermissionRationale(
                currentActivity as Activity,
                Manifest.permission.CAMERA
            )
            onPermissionRequiredClick(!permissionRequestShouldBeLaunched)
        },
        cancelButtonText = android.R.string.cancel,
        onCancelButtonClick = onCameraPermissionReject
    )
}
