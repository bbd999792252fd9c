/*
 * Paints a glowing rounded-rectangle outline in the theme's primary colour, either behind a
 * composable's own content through a modifier or as a standalone full-size canvas overlay. Each
 * variant remembers a stroke Paint and gives its stroke a fully transparent colour. The visible
 * glow comes only from a shadow layer set on that Paint. The shadow has zero offset, so it spreads
 * evenly on every side.
 */
package com.velmevik.blood.presentation.design.components.tips

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp

import com.velmevik.blood.presentation.design.theme.primary

/**
 * Uses composed so that remember keeps one Paint per modified element, and so that primary is read
 * once during composition and captured by the draw lambda.
 */
fun Modifier.neonBorder(): Modifier = composed {
    val paint = remember {
        Paint().apply {
            this.style = PaintingStyle.Stroke
            this.strokeWidth = 30f
        }
    }
    val frameworkPaint = remember { paint.asFrameworkPaint() }
    val color = primary

    this.drawWithContent {
        drawIntoCanvas {
            // The stroke itself is transparent; only its shadow layer is visible as the glow.
            frameworkPaint.apply {
                this.color = color.copy(alpha = 0f).toArgb()
                // The shadow blur is a fixed 40 px at 80% alpha and does not depend on the stroke
                // width or the corner radius.
                paint.asFrameworkPaint().setShadowLayer(
                    40f, 0f, 0f,
                    color.copy(alpha = 0.8f).toArgb()
                )
            }
            val width = size.width
            val height = size.height

            // Converted with the draw scope's density; at density 2.0 this gives 10 px corners.
            val cornersRadius = 5
            it.drawRoundRect(
                left = 0f,
                top = 0f,
                right = width,
                bottom = height,
                radiusX = cornersRadius.dp.toPx(),
                radiusY = cornersRadius.dp.toPx(),
                paint = paint
            )
        }
        // Drawn after the glow so the element's content sits on top of it.
        drawContent()
    }
}

/**
 * Outlines the whole area the overlay fills.
 */
@Composable
fun NeonBorder(
    modifier: Modifier = Modifier,
    cornersRadius: Float = 20f
) {
    val paint = remember {
        Paint().apply {
            this.style = PaintingStyle.Stroke
            this.strokeWidth = 20f
        }
    }
    val frameworkPaint = remember { paint.asFrameworkPaint() }
    Canvas(
        modifier = modifier.fillMaxSize(),
    ) {
        drawIntoCanvas {
            frameworkPaint.apply {
                color = primary.copy(alpha = 0f).toArgb()
                // The corner radius doubles as the shadow blur radius. With the default 20f, both
                // the blur and the corners are 20 px.
                paint.asFrameworkPaint().setShadowLayer(
                    cornersRadius, 0f, 0f,
                    primary.copy(alpha = 0.6f).toArgb()
                )
            }
            val width = size.width
            val height = size.height


            it.drawRoundRect(
                left = 0f,
                top = 0f,
                right = width,
                bottom = height,
                radiusX = cornersRadius,
                radiusY = cornersRadius,
                paint = paint
            )
        }

    }
}

/**
 * Outlines only the given rect, in this canvas's own pixel coordinates, rather than the canvas
 * bounds.
 */
@Composable
fun NeonBorder(
    modifier: Modifier = Modifier,
    rect: Rect?,
    cornersRadius: Float?,
) {
    val paint = remember {
        Paint().apply {
            this.style = PaintingStyle.Stroke
            this.strokeWidth = 20f
        }
    }
    val frameworkPaint = remember { paint.asFrameworkPaint() }
    Canvas(
        modifier = modifier.fillMaxSize(),
    ) {
        drawIntoCanvas {
            frameworkPaint.apply {
                color = primary.copy(alpha = 0f).toArgb()
                // When either argument is null, nothing is drawn, yet the empty canvas still fills
                // its space.
                if (rect != null && cornersRadius != null) {
                    paint.asFrameworkPaint().setShadowLayer(
                        cornersRadius, 0f, 0f,
                        primary.copy(alpha = 0.6f).toArgb()
                    )
                    it.drawRoundRect(
                        left = rect.left,
                        top = rect.top,
                        right = rect.right,
                        bottom = rect.bottom,
                        radiusX = cornersRadius,
                        radiusY = cornersRadius,
                        paint = paint
                    )
                }
            }
        }

    }
}
