/*
 * Builds the header row of a bottom sheet: a title read from a string resource and a close icon,
 * both laid out in one full-width Box. Tapping the icon calls onCloseClick. The composable keeps
 * no state of its own beyond the remembered interaction source for the icon's click.
 */
package com.velmevik.blood.presentation.home.common

import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ripple
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.velmevik.blood.R
import com.velmevik.blood.presentation.design.padding

@Composable
fun BottomSheetTitle(
    modifier: Modifier = Modifier,
    @StringRes titleResId: Int,
    onCloseClick: () -> Unit
) {
    // A Box is used rather than a Row, so the title is centered on the full width and not shifted
    // by the icon. Start and end use the shared design padding, with 22dp on top and none below.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                start = padding,
                top = 22.dp,
                end = padding
            )
    ) {
        Text(
            text = stringResource(id = titleResId),
            modifier = Modifier.align(Alignment.Center),
            fontSize = 15.sp,
            fontWeight = FontWeight.W600
        )
        Image(
            painter = painterResource(id = R.drawable.ic_close),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(bounded = false),
                    onClick = onCloseClick
                )
        )
    }
}
