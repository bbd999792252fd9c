/*
 * Chart data for a single line: a nullable y value per slot, plus the line's color and point
 * radius.
 */
package com.velmevik.blood.presentation.home.components.chart

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

data class SingleLine(
    val yAxisValues: List<Int?>,
    val lineColor: Color,
    val pointRadius: Dp
): ChartData()
