/*
 * Lays out a chart with y-axis labels on the left, a graph area to their right and x-axis labels
 * underneath. Chart checks which ChartData subtype it was given and passes the matching draw
 * routine to GraphScaffold as a lambda, along with the y labels and normal-range lines. That
 * lambda receives the graph height. YAxis and XAxis only place text, spreading the labels evenly
 * across the available height or width.
 */
package com.velmevik.blood.presentation.home.track

import android.graphics.PointF
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.velmevik.blood.presentation.design.theme.neutralChart
import com.velmevik.blood.presentation.home.components.chart.ChartData
import com.velmevik.blood.presentation.home.components.chart.DoubleLine
import com.velmevik.blood.presentation.home.components.chart.GraphScaffold
import com.velmevik.blood.presentation.home.components.chart.Points
import com.velmevik.blood.presentation.home.components.chart.SingleLine
import com.velmevik.blood.presentation.home.components.chart.VerticalLines
import com.velmevik.blood.presentation.home.components.chart.drawLineGraph
import com.velmevik.blood.presentation.home.components.chart.drawPointBars
import com.velmevik.blood.presentation.home.components.chart.drawVerticalLines

/**
 * xAxisValueWidth sets the width of every x label and also sets the graph's horizontal padding, so
 * the drawn data and the labels share one horizontal spacing.
 */
@Composable
fun Chart(
    modifier: Modifier = Modifier,
    chartData: ChartData,
    yAxisNames: List<Int>,
    xAxisNames: List<String>,
    xAxisValueWidth: Dp = 30.dp,
    yAxisNormalLines:  List<YAxisNormalLine>,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f) gives this row all the column height left after the x-axis row has been
        // measured, so the graph grows or shrinks with the chart.
        Row(
            modifier = Modifier.fillMaxWidth().weight(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            YAxis(yAxisNames)
            // Half a label's width is the distance from a label's edge to its centre; with the
            // default 30.dp this gives 15.dp.
            val horGraphPadding = xAxisValueWidth.div(2)
            // The start padding separates the graph from the y labels, and the top and bottom
            // padding keep the plot off the row's edges.
            val graphModifier = Modifier.padding(start = 18.dp, top = 8.dp, bottom = 8.dp)
            // Subtypes not listed fall to the else branch, which draws no graph but still shows
            // both axes.
            when(chartData) {
                is SingleLine -> {
                    with(chartData) {
                        // A new coordinate list and Path are created on each composition of this
                        // branch and handed to drawLineGraph to fill.
                        val graphCoordinates = mutableListOf<PointF>()
                        val graphPath = Path()
                        // GraphScaffold calls this lambda with the graph height, which the draw
                        // routine needs to turn y values into positions.
                        GraphScaffold(graphModifier, yAxisNames, yAxisNormalLines) { graphHeight ->
                            drawLineGraph(
                                horGraphPadding,
                                graphHeight,
                                yAxisValues,
                                graphCoordinates,
                                graphPath,
                                lineColor,
                                pointRadius
                            )
                        }
                    }
                }
                is Points -> {
                    with(chartData) {
                        GraphScaffold(graphModifier, yAxisNames, yAxisNormalLines) { graphHeight ->
                            drawPointBars(
                                horGraphPadding,
                                graphHeight,
                                chartData,
                            )
                        }
                    }
                }
                is VerticalLines -> {
                    with(chartData) {
                        GraphScaffold(graphModifier, yAxisNames, yAxisNormalLines) { graphHeight ->
                            drawVerticalLines(
                                horGraphPadding,
                                graphHeight,
                                chartData,
                            )
                        }
                    }
                }
                is DoubleLine -> {
                    // Both lines receive the same horGraphPadding, graphHeight, coordinate list,
                    // Path and pointRadius; only their values and colours differ.
                    with(chartData) {
                        val graphCoordinates = mutableListOf<PointF>()
                        val graphPath = Path()
                        GraphScaffold(graphModifier, yAxisNames, yAxisNormalLines) { graphHeight ->
                            drawLineGraph(
                                horGraphPadding,
                                graphHeight,
                                topYAxisValues,
                                graphCoordinates,
                                graphPath,
                                topLineColor,
                                pointRadius
                            )
                            // The bottom line is drawn second, after the top line, within the same
                            // GraphScaffold call.
                            drawLineGraph(
                                horGraphPadding,
                                graphHeight,
                                bottomYAxisValues,
                                graphCoordinates,
                                graphPath,
                                bottomLineColor,
                                pointRadius
                            )
                        }
                    }
                }

                else -> {}
            }
        }
        // The x labels sit below the graph row and take only as much height as their text needs.
        XAxis(xAxisNames, xAxisValueWidth)
    }
}

@Composable
private fun YAxis(verticalAxisValues: List<Int>) {
    // fillMaxHeight with SpaceBetween puts the first and last labels at the top and bottom edges
    // and spaces the rest evenly; a single label sits at the top.
    Column(
        modifier = Modifier.fillMaxHeight(),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.End
        ) {
        // Highest value is drawn at the top
        verticalAxisValues.reversed().forEach { label ->
            Text(
                text = label.toString(),
                color = neutralChart,
                fontSize = 12.sp,
                fontWeight = FontWeight.W500,
                maxLines = 1,
            )
        }
    }
}

@Composable
private fun XAxis(xAxisGraphNames: List<String>, xAxisValueWidth: Dp) {
    // The fixed 42.dp start padding shifts the labels right so that they roughly line up with the
    // graph rather than the y-axis column.
    Row(
        modifier = Modifier.fillMaxWidth()
            .padding(start = 42.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        // Each label has the same fixed width with centred text, and SpaceBetween pins the first
        // and last labels to the row's ends. An empty list leaves the row blank.
        xAxisGraphNames.forEach {
            Text(
                text = it,
                modifier =  Modifier.width(xAxisValueWidth),
                color = neutralChart,
                fontSize = 12.sp,
                fontWeight = FontWeight.W500,
                textAlign = TextAlign.Center
            )
        }
    }
}
