/*
 * Chart data for vertical lines, with one slot per x position; colors build the gradient brush,
 * and width and cap set the stroke.
 */
package com.velmevik.blood.presentation.home.components.chart

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.Dp

data class VerticalLines(
    val lines: List<VerticalLine?>,
    val colors: List<Color>,
    val width: Dp,
    val cap: StrokeCap
): ChartData()
