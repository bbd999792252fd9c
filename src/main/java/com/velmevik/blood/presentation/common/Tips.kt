/*
 * Shows a full-screen tip: an overlay that highlights a target rectangle, a tinted backdrop that
 * absorbs taps, and a centered card with a header, an illustration and an optional "got it"
 * action. The card reports its own position in the root after each layout into remembered state.
 * From that position and the target's bounds, the code computes a vertical offset that moves the
 * card above or below the target. The offset is therefore computed from the position measured on
 * the previous pass.
 */
package com.velmevik.blood.presentation.common

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ripple
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.velmevik.blood.R
import com.velmevik.blood.extensions.pxToDp
import com.velmevik.blood.presentation.design.components.tips.TipsOverlay
import com.velmevik.blood.presentation.design.preview.DevicesPreview
import com.velmevik.blood.presentation.design.theme.BloodTheme
import com.velmevik.blood.presentation.design.theme.tipsBackground
import com.velmevik.blood.presentation.design.theme.tipsTextColor

/**
 * Renders the tip with the bulb icon shown and no highlighted target, so the card is not shifted.
 */
@DevicesPreview
@Composable
fun PreviewTips() {
    BloodTheme {
        Tips(
            headerId = R.string.tap_here_to_start_new_measurement,
            imageId = R.drawable.img_tips_new_measurement,
            isCloseButtonVisible = true
        )
    }
}

/**
 * hasButton picks the direction of the shift: true moves the card up above the target, false or
 * null moves it down below the target. boundsInRootRect and cornersRadius are passed straight to
 * the overlay.
 */
@Composable
fun Tips(
    @StringRes headerId: Int,
    @DrawableRes imageId: Int,
    isCloseButtonVisible: Boolean,
    hasButton: Boolean? = false,
    boundsInRootRect: Rect? = null,
    cornersRadius: Float? = null,
    onTap: (() -> Unit)? = null
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // Without a target rectangle both edges fall back to 0, which can still shift the card
        // downward if its top is measured below 0.
        val itemsTop = boundsInRootRect?.top ?: 0f
        val itemsBottom = boundsInRootRect?.bottom ?: 0f
        // Holds the card's last measured edges, in root pixels. Both start at 0 until the first
        // layout reports real values.
        var dialogTop by remember { mutableFloatStateOf(0f) }
        var dialogBottom by remember { mutableFloatStateOf(0f) }

        // The overlay's touch-down callback is empty, so touching the highlighted area does
        // nothing here.
        TipsOverlay(
            boundsInRootRect = boundsInRootRect,
            cornersRadius = cornersRadius,
            onTouchDown = { }
        )

        // A full-size clickable with no indication and an empty handler, so taps behind the card
        // are consumed without any visible ripple.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(tipsBackground)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) { },
            contentAlignment = Alignment.Center
        ) { }

        // Shift the dialog vertically so it does not cover the highlighted element
        val offsetY = if (hasButton == true) {
            // Worked example: if the converted target top is 200 and the card bottom is 240, the
            // offset is 200 - 240 - 20 = -60dp. The card rises until its bottom sits 20dp above
            // the target.
            if (dialogBottom > itemsTop) (itemsTop.toInt().pxToDp - dialogBottom.toInt().pxToDp - 20).dp else 0.dp
        } else {
            // Worked example: if the converted target bottom is 300 and the card top is 260, the
            // offset is 300 - 260 + 20 = 60dp. The card drops until its top sits 20dp below the
            // target.
            if (dialogTop < itemsBottom) (itemsBottom.toInt().pxToDp - dialogTop.toInt().pxToDp + 20).dp else 0.dp
        }

        val dialogShape = RoundedCornerShape(12.dp)

        Box(
            modifier = Modifier
                .onGloballyPositioned { coordinates ->
                    dialogTop = coordinates.boundsInRoot().top
                    // Writing these state values triggers recomposition, which recomputes offsetY
                    // from the new edges.
                    dialogBottom = coordinates.boundsInRoot().bottom
                }
                .offset(y = offsetY)
                .width(312.dp)
                .clip(dialogShape)
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.background)
                .border(2.dp, MaterialTheme.colorScheme.primary, dialogShape)
                .align(Alignment.Center)
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The bulb icon and the header's top padding depend on the same flag: 16dp with
                // the icon, 30dp without it.
                if (isCloseButtonVisible) {
                    Image(
                        painter = painterResource(R.drawable.ic_bulb),
                        contentDescription = null,
                        modifier = Modifier
                            .size(66.dp)
                            .padding(top = 20.dp),
                    )
                }
                Text(
                    text = stringResource(headerId),
                    modifier = Modifier
                        .padding(horizontal = 30.dp)
                        .padding(top = if (isCloseButtonVisible) 16.dp else 30.dp),
                    color = tipsTextColor,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.W600,
                    textAlign = TextAlign.Center,
                    lineHeight = 24.sp
                )
                // The illustration has no size modifier, so it keeps the drawable's intrinsic size
                // inside the 312dp-wide card.
                Image(
                    painter = painterResource(imageId),
                    contentDescription = null,
                    modifier = Modifier
                )
            }
            // The "got it" action appears only when onTap is given. The layers below ignore
            // taps, so it is the only way to act on the tip.
            if (onTap != null) {
                // An unbounded ripple lets the press feedback spread past the label's bounds.
                Text(
                    text = stringResource(R.string.got_it),
                    modifier = Modifier
                        .padding(20.dp)
                        .align(Alignment.BottomEnd)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(bounded = false),
                            onClick = onTap
                        ),
                    color = tipsTextColor,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.W600,
                    textAlign = TextAlign.Center,
                    lineHeight = 24.sp,
                )
            }
        }
    }
}
