/*
 * Holds one chart's x-axis text labels, integer y-axis labels, ChartData and y-axis normal lines
 * as a single value.
 */
package com.velmevik.blood.presentation.home.track

import com.velmevik.blood.presentation.home.components.chart.ChartData

data class GraphicData(
    val xAxisNames: List<String>,
    val yAxisNames: List<Int>,
    val chartData: ChartData,
    val yAxisNormalLines: List<YAxisNormalLine>
)
