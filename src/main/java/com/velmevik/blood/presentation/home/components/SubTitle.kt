/*
 * Renders a string resource as a 19sp semi-bold heading and passes the caller's modifier straight
 * to the Text; NoMeasurements uses it for its card title.
 */
package com.velmevik.blood.presentation.home.components

import androidx.annotation.StringRes
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable
fun SubTitle(
    modifier: Modifier = Modifier,
    @StringRes textResId: Int
) {
    Text(
        text = stringResource(textResId),
        modifier = modifier,
        fontSize = 19.sp,
        fontWeight = FontWeight.W600
    )
}
