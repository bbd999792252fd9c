/*
 * Draws one value series as a polyline with a filled circle at every present value. The caller
 * supplies a reusable coordinate list and Path, which are cleared and refilled on each call. It
 * also supplies the y scale in pixels per unit, as GraphScaffold passes to drawGraph.
 * drawLineGraph maps values to canvas points, joins them in order, strokes the path, then calls
 * drawCircles on the same points.
 */
package com.velmevik.blood.presentation.home.components.chart

import android.graphics.PointF

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

private val strokeWidth = 1.dp

fun DrawScope.drawLineGraph(
    horGraphPadding: Dp,
    yValuesGap: Float,
    yValues: List<Int?>,
    graphCoordinates: MutableList<PointF>,
    path: Path,
    graphColor: Color,
    pointRadius: Dp
) {
    graphCoordinates.clear()
    val canvasWidth = size.width
    val canvasHeight = size.height
    val horStartPadding = horGraphPadding.toPx()
    // Slots spread evenly between the side paddings. A 300 px canvas with 30 px padding and 5
    // values gives 60 px steps. At least two values are needed.
    val xGap = (canvasWidth - 2 * horStartPadding) / (yValues.size - 1)
    // Missing values are skipped but still keep their slot on the x axis
    yValues.forEachIndexed { index, value ->
        if (value != null) {
            graphCoordinates.add(
                PointF(
                    horStartPadding + index * xGap,
                    canvasHeight - value * yValuesGap
                )
            )
        }
    }

    path.reset()
    // At least one non-null value is required, since first() throws on an empty list.
    path.moveTo(graphCoordinates.first().x, graphCoordinates.first().y)
    // Null gaps are bridged, because the line joins neighbouring present points directly.
    for (i in 0 until graphCoordinates.size - 1) {
        path.lineTo(graphCoordinates[i + 1].x, graphCoordinates[i + 1].y)
    }
    drawPath(
        path,
        graphColor,
        style = Stroke(
            width = strokeWidth.toPx(),
            cap = StrokeCap.Round
        )
    )
    // Circles are drawn after the path so they cover the line joints.
    drawCircles(graphCoordinates, graphColor, pointRadius.toPx())
}

fun DrawScope.drawCircles(
    coordinates: List<PointF>,
    valuePointColor: Color,
    valuePointRadius: Float
) {
    coordinates.forEach { coordinate ->
        drawCircle(
            valuePointColor,
            radius = valuePointRadius,
            center = Offset(coordinate.x, coordinate.y)
        )
    }
}
