/*
 * Chart data holding nullable points, a point radius and a drawStick flag.
 */
package com.velmevik.blood.presentation.home.components.chart

import androidx.compose.ui.unit.Dp

data class Points(
    val values: List<Point?>,
    val radius: Dp,
    val drawStick: Boolean
): ChartData()
