/*
 * Renders the notification-permission dialog for the design-time preview, with both button
 * callbacks doing nothing.
 */
package com.velmevik.blood.presentation.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Composable
@Preview(showBackground = true)
fun PostNotificationsPermissionRequireDialogContent() =
    PostNotificationsPermissionRequireDialog(
        onAllowClick = {},
        onCloseClick = {}
    )
