/*
 * Draws a full-size canvas that paints a white rounded rectangle over a target area when both
 * bounds and a radius are given. The canvas is rendered offscreen as its own layer before being
 * composited.
 */
package com.velmevik.blood.presentation.design.components.tips

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer

@Composable
fun TipsOverlay(
    modifier: Modifier = Modifier,
    boundsInRootRect: Rect? = null,
    cornersRadius: Float? = null,
    onTouchDown: () -> Unit,
) {
    Canvas(
        modifier = modifier
            .fillMaxSize()
            .graphicsLayer(
                compositingStrategy = CompositingStrategy.Offscreen,
            )
    ) {
        // If either value is null, nothing is drawn.
        if (boundsInRootRect != null && cornersRadius != null) {
            // Root-space bounds are used directly as canvas coordinates, so they line up only when
            // the canvas origin matches the root origin.
            drawRoundRect(
                color = Color.White,
                topLeft = boundsInRootRect.topLeft,
                size = boundsInRootRect.size,
                cornerRadius = CornerRadius(cornersRadius)
            )
        }
    }
}
