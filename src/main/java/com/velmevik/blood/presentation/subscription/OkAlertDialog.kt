/*
 * Shows a modal alert with a title, a message and one confirm button labelled with the platform's
 * standard OK string. The dialog does not close itself, so the caller hides it from onOkClick.
 */
package com.velmevik.blood.presentation.subscription

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.velmevik.blood.presentation.design.components.ActionButton
import com.velmevik.blood.presentation.design.paddingHuge

@Composable
fun OkAlertDialog(title: String, message: String, onOkClick: () -> Unit) {
    AlertDialog(
        onDismissRequest = { },
        confirmButton = {
            ActionButton(
                textResId = android.R.string.ok,
                onClick = onOkClick,
                modifier = Modifier.padding(horizontal = paddingHuge)
            )
        },
        title = { Text(text = title, style = MaterialTheme.typography.titleLarge) },
        text = { Text(text = message) })
}
