/*
 * Builds a fixed-height summary card with a centered title, a track icon at its top end,
 * caller-supplied content and an action button. The icon and the button each report their
 * root-relative bounds through a callback, paired with a fixed float, so a caller can place
 * overlays over them. Clicks go straight to the two click lambdas.
 */
package com.velmevik.blood.presentation.home.summary.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.velmevik.blood.R
import com.velmevik.blood.presentation.design.components.ActionButton
import com.velmevik.blood.presentation.design.padding
import com.velmevik.blood.presentation.design.theme.surface
import com.velmevik.blood.presentation.home.components.SubTitle

/**
 * Both bounds callbacks can fire many times, once for each layout pass that positions the element,
 * and each call carries the latest bounds.
 */
@Composable
fun TodayMeasurements(
    modifier: Modifier = Modifier,
    titleResId: Int,
    content: @Composable () -> Unit,
    textResId: Int,
    saveAddBloodPressureBounds: (Rect, Float) -> Unit,
    saveTrackFullStatisticsTipsBounds: (Rect, Float) -> Unit,
    onTrackClick: () -> Unit,
    onActionClick: () -> Unit
) {
    // The first padding insets the card from the screen edges, while the padding after the
    // background insets the children inside the rounded surface. Swapping the two would change
    // where the surface is drawn.
    Column(
        modifier = modifier
            .padding(horizontal = padding)
            .height(167.dp)
            .fillMaxWidth()
            .background(color = surface, shape = RoundedCornerShape(16.dp))
            .padding(padding),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(modifier = modifier.fillMaxWidth()) {

            SubTitle(
                modifier = Modifier.align(Alignment.Center),
                textResId = titleResId
            )

            // The remembered interaction source survives recomposition, and the unbounded ripple
            // lets the press effect spread beyond the icon's small bounds.
            Image(
                painter = painterResource(R.drawable.ic_track),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(bounded = false),
                        onClick = onTrackClick
                    )
                    .onGloballyPositioned { coordinates ->
                        saveTrackFullStatisticsTipsBounds(coordinates.boundsInRoot(), 8f)
                    }
            )
        }

        // This spacer and the one after the content have equal weight, so they split the space
        // left in the 167dp column evenly and keep the content midway between the header and the
        // button.
        Spacer(modifier = Modifier.weight(1f))

        content()

        Spacer(modifier = Modifier.weight(1f))

        // The button reports its bounds paired with 48f, whereas the icon uses 8f.
        ActionButton(
            modifier = Modifier
                .onGloballyPositioned { coordinates ->
                    saveAddBloodPressureBounds(coordinates.boundsInRoot(), 48f)
                },
            textResId = textResId,
            onClick = onActionClick
        )
    }
}
