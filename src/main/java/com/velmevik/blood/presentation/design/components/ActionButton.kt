/*
 * Stacks Compose Material 3 buttons from most specific to most general. BottomActionButton adds
 * the navigation-bar inset and edge padding, then passes to ActionButton, which stretches to full
 * width. ActionButton in turn delegates to BasicActionButton, which draws the Button with a
 * string-resource label. Each layer passes enabled, colors and onClick down unchanged.
 * darkButtonColors gives an optional color set built from the theme's secondary colors.
 */
package com.velmevik.blood.presentation.design.components

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.velmevik.blood.presentation.design.padding

/**
 * Reads MaterialTheme, so it must be called during composition, for example as the colors
 * argument.
 */
@Composable
fun darkButtonColors() = ButtonDefaults.buttonColors(
    containerColor = MaterialTheme.colorScheme.secondary,
    contentColor = MaterialTheme.colorScheme.onSecondary
)

@Composable
fun BottomActionButton(
    modifier: Modifier = Modifier,
    @StringRes titleResId: Int,
    horPadding: Dp = padding,
    enabled: Boolean = true,
    colors: ButtonColors = ButtonDefaults.buttonColors(),
    onClick: () -> Unit
) {
    // The navigation-bar inset comes first, so the 40dp bottom gap sits above the system bar
    // rather than overlapping it.
    ActionButton(
        modifier = modifier
            .navigationBarsPadding()
            .padding(start = horPadding, end = horPadding, bottom = 40.dp),
        textResId = titleResId,
        enabled = enabled,
        onClick = onClick,
        colors = colors
    )
}

@Composable
fun ActionButton(
    modifier: Modifier = Modifier,
    @StringRes textResId: Int,
    enabled: Boolean = true,
    onClick: () -> Unit,
    colors: ButtonColors = ButtonDefaults.buttonColors()
) {
    // fillMaxWidth follows the caller's modifier, so any caller padding narrows the width being
    // filled.
    BasicActionButton(
        modifier = modifier.fillMaxWidth(),
        onClick = onClick,
        enabled = enabled,
        colors = colors,
        textResId = textResId
    )
}

@Composable
fun BasicActionButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    enabled: Boolean = true,
    colors: ButtonColors = ButtonDefaults.buttonColors(),
    @StringRes textResId: Int
) {
    // A 14dp padding on every side replaces Material's default content padding.
    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        colors = colors,
        contentPadding = PaddingValues(14.dp)
    ) {
        // The resource is resolved at composition, so textResId must be a valid string resource.
        Text(stringResource(textResId), fontSize = 17.sp, fontWeight = FontWeight.W600)
    }
}
