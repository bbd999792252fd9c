/*
 * Shows a fixed-width confirmation dialog: the caller's content is stacked above a row holding a
 * cancel button and a confirm button. Back presses and outside taps go to onDismissRequest, while
 * the two buttons call their own callbacks. The dialog keeps no visibility state of its own, so
 * the caller must stop composing it to close it.
 */
package com.velmevik.blood.presentation.design.components

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.velmevik.blood.presentation.design.padding
import com.velmevik.blood.presentation.design.paddingSmall
import com.velmevik.blood.presentation.design.theme.background

/**
 * The opt-in is needed because the AlertDialog overload that takes a free content slot is marked
 * experimental in Material3.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ActionDialog(
    modifier: Modifier = Modifier,
    onDismissRequest: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
    @StringRes confirmButtonText: Int,
    onConfirmClick: () -> Unit,
    @StringRes cancelButtonText: Int,
    onCancelClick: () -> Unit
) {
    AlertDialog(
        onDismissRequest = onDismissRequest,
        modifier = modifier
    ) {
        // That AlertDialog overload draws no container, so this Column paints the background
        // itself. The shape only paints the rounded corners and does not clip the children to
        // them.
        Column(
            modifier = Modifier
                .width(310.dp)
                .background(
                    color = background,
                    shape = RoundedCornerShape(24.dp)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The content runs in ColumnScope, so it lays out above the buttons and can use that
            // scope's modifiers.
            content()
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = padding, top = paddingSmall, end = padding, bottom = padding),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Each button gets weight 1f, so the two split the row's inner width equally.
                ActionButton(
                    modifier = Modifier.weight(1f),
                    textResId = cancelButtonText,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = MaterialTheme.colorScheme.secondary,
                        contentColor = MaterialTheme.colorScheme.onSecondary,
                    ),
                    onClick = onCancelClick
                )

                // The padding sits inside this button's weighted share, so the 9.dp gap makes the
                // confirm button 9.dp narrower than the cancel button.
                ActionButton(
                    modifier = Modifier
                        .padding(start = 9.dp)
                        .weight(1f),
                    textResId = confirmButtonText,
                    onClick = onConfirmClick
                )
            }
        }
    }
}
