/*
 * Draws each non-null VerticalLine as a gradient stroke, spaced evenly across the padded width,
 * with values scaled by yValuesGap upward from the bottom of the canvas.
 */
package com.velmevik.blood.presentation.home.components.chart

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp

fun DrawScope.drawVerticalLines(
    horGraphPadding: Dp,
    yValuesGap: Float,
    verticalLines: VerticalLines
) {
    val width = size.width
    val height = size.height
    val horGraphPaddingPx = horGraphPadding.toPx()

    val linesCount = verticalLines.lines.size
    // The first slot sits on the left padding and the last on the right: a width of 300px, padding
    // of 10px and 5 lines give (300 - 20) / 4 = 70px, so lines sit at x = 10, 80, …, 290.
    val xValuesGap = (width - 2 * horGraphPaddingPx) / (linesCount - 1)
    val lineStrokeWidth = verticalLines.width.toPx()

    // Empty slots keep their horizontal position but draw nothing
    verticalLines.lines.forEachIndexed { i, line ->
        if (line != null) {
            // By default verticalGradient spans the full height of the drawing area, so each color
            // follows screen height, not the line's own length.
            drawLine(
                brush = Brush.verticalGradient(verticalLines.colors),
                start = Offset(
                    x = horGraphPaddingPx + xValuesGap * i,
                    y = height - line.top * yValuesGap
                ),
                end = Offset(
                    x = horGraphPaddingPx + xValuesGap * i,
                    y = height - line.bottom * yValuesGap
                ),
                strokeWidth = lineStrokeWidth,
                cap = verticalLines.cap
            )
        }
    }
}
