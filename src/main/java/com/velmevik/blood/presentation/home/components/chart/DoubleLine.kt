/*
 * Carries two series of nullable integer values, each with its own line color, plus one point
 * radius shared by both.
 */
package com.velmevik.blood.presentation.home.components.chart

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

data class DoubleLine(
    val topYAxisValues: List<Int?>,
    val topLineColor: Color,
    val bottomYAxisValues: List<Int?>,
    val bottomLineColor: Color,
    val pointRadius: Dp
) : ChartData()
