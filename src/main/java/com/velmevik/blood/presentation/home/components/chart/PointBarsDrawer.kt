/*
 * Draws a series of colored points, each optionally standing on a vertical stick rising from the
 * canvas bottom. It uses the same x spacing and y scale as the line graph drawer.
 */
package com.velmevik.blood.presentation.home.components.chart

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

private val strokeWidth = 2.dp

fun DrawScope.drawPointBars(
    horGraphPadding: Dp,
    yValuesGap: Float,
    points: Points
) {
    val values = points.values

    val canvasWidth = size.width
    val canvasHeight = size.height
    val horStartPadding = horGraphPadding.toPx()
    // Null entries keep their x slot but draw nothing. At least two values are needed for a finite
    // gap.
    val xGap = (canvasWidth - 2 * horStartPadding) / (values.size - 1)

    val strokeWidthPx = strokeWidth.toPx()
    val circleRadiusPx = points.radius.toPx()

    values.forEachIndexed { index, point ->
        if (point != null) {
            val x = horStartPadding + index * xGap
            val y = canvasHeight - point.y * yValuesGap
            // The stick runs from the bottom edge up to the point and is drawn before the circle,
            // so the circle sits on top.
            if (points.drawStick) {
                drawLine(
                    point.color,
                    start = Offset(x, canvasHeight),
                    end = Offset(x, y),
                    strokeWidth = strokeWidthPx
                )
            }
            drawCircle(
                point.color,
                radius = circleRadiusPx,
                center = Offset(x, y)
            )
        }
    }
}
