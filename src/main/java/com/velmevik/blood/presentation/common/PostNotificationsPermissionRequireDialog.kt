/*
 * Shows a modal prompt asking the user to allow push notifications, built as a rounded card with
 * an image, a title, a body text, an Allow button and a close icon in the top-right corner. The
 * dialog holds no state and only reports taps: the Allow button calls onAllowClick, while both the
 * close icon and a dismiss request (back press or tap outside) call onCloseClick, so the caller
 * cannot tell those two apart. The dialog stays on screen for as long as the caller keeps
 * composing it, so the callbacks must change the caller's state to hide it.
 */
package com.velmevik.blood.presentation.common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ripple
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.velmevik.blood.R
import com.velmevik.blood.presentation.design.components.ActionButton
import com.velmevik.blood.presentation.design.preview.DevicesPreview
import com.velmevik.blood.presentation.design.theme.BloodTheme
import com.velmevik.blood.presentation.design.theme.tipsTextColor

/**
 * Preview passes no-op callbacks, so taps in the preview have no effect.
 */
@DevicesPreview
@Composable
fun PreviewPostNotificationsPermissionRequireDialog() {
    // The theme wrapper is needed so that MaterialTheme.colorScheme.background inside the dialog
    // resolves to the app's colors.
    BloodTheme {
        PostNotificationsPermissionRequireDialog(onCloseClick = { }, onAllowClick = { })
    }
}

/**
 * The opt-in is required because BasicAlertDialog is an experimental Material 3 API.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PostNotificationsPermissionRequireDialog(
    onCloseClick: () -> Unit,
    onAllowClick: () -> Unit,
) {
    // BasicAlertDialog draws no surface of its own, so the Box below supplies the card width,
    // rounded clipping and background.
    BasicAlertDialog(
        onDismissRequest = onCloseClick,
        modifier = Modifier,
        content = {
            Box(
                modifier = Modifier
                    .widthIn(min = 312.dp, max = 340.dp)
                    .clip(RoundedCornerShape(24.dp))
                    .background(MaterialTheme.colorScheme.background),
                contentAlignment = Alignment.TopStart
            ) {
                // The Column has only horizontal padding, so the gap under the button comes from
                // the button's own bottom padding.
                Column(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // A null contentDescription makes accessibility services treat this
                    // illustration as decorative.
                    Image(
                        modifier = Modifier,
                        painter = painterResource(id = R.drawable.img_allow_push),
                        contentDescription = null
                    )
                    Text(
                        text = stringResource(id = R.string.allow_push_notifications),
                        color = tipsTextColor,
                        fontSize = 17.sp,
                        fontWeight = FontWeight.W600,
                        textAlign = TextAlign.Center,
                        lineHeight = 24.sp
                    )
                    // This body text uses a fixed color literal, unlike the title, which takes
                    // tipsTextColor.
                    Text(
                        text = stringResource(id = R.string.allow_notifications_so_you_dont_miss_measurement_tips_),
                        modifier = Modifier.padding(top = 8.dp),
                        color = Color(0xFF0E0E0C),
                        fontSize = 13.sp,
                        fontWeight = FontWeight.W400,
                        textAlign = TextAlign.Center,
                        lineHeight = 23.sp
                    )
                    // Button
                    ActionButton(
                        modifier = Modifier
                            .width(136.dp)
                            .padding(top = 24.dp, bottom = 16.dp),
                        textResId = R.string.allow,
                        onClick = onAllowClick
                    )
                }
                // Declared after the Column, so it is drawn above it, pinned to the top-right
                // corner. The unbounded ripple lets the press effect spread beyond the icon's
                // bounds, and the remembered interaction source is kept across recompositions.
                Image(
                    modifier = Modifier
                        .padding(16.dp)
                        .align(Alignment.TopEnd)
                        .clickable(
                            remember { MutableInteractionSource() },
                            indication = ripple(bounded = false),
                            onClick = onCloseClick,
                        ),
                    painter = painterResource(id = R.drawable.ic_close),
                    contentDescription = null
                )
            }
        }
    )
}
