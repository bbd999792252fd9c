/*
 * Draws the shared background of a chart on one full-size canvas, then hands drawing over to the
 * caller. Evenly spaced dashed gridlines come first, one per projection value. Dashed lines at
 * each normal line's y value follow. Last comes the caller's drawGraph lambda, which receives the
 * scale in pixels per value unit so its values line up with the normal lines. The last projection
 * value is taken as the top of the y axis.
 */
package com.velmevik.blood.presentation.home.components.chart

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope

import com.velmevik.blood.presentation.design.theme.NeutralChartDash
import com.velmevik.blood.presentation.home.track.YAxisNormalLine

@Composable
fun GraphScaffold(
    modifier: Modifier = Modifier,
    yAxisProjectionValues: List<Int>,
    yAxisNormalLines: List<YAxisNormalLine>,
    drawGraph: DrawScope.(Float) -> Unit
) {
    Box(modifier) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            val canvasWidth = size.width
            val canvasHeight = size.height
            // At least two projection values are needed. The first gridline sits on the bottom
            // edge and the last on the top edge, so 5 values on a 400 px canvas give lines every
            // 100 px.
            val yGap = canvasHeight / (yAxisProjectionValues.size - 1)
            val pathEffect = PathEffect.dashPathEffect(intervals = floatArrayOf(20f, 20f), 0f)
            yAxisProjectionValues.indices.forEach { index ->
                drawLine(
                    color = NeutralChartDash,
                    start = Offset(
                        0f,
                        canvasHeight - index * yGap
                    ),
                    end = Offset(
                        canvasWidth,
                        canvasHeight - index * yGap
                    ),
                    pathEffect = pathEffect
                )
            }
            // With a 400 px canvas and a last value of 200, this gives 2 px per unit, so a normal
            // line at y 50 is drawn 100 px above the bottom.
            val yEachGraphValue = canvasHeight / yAxisProjectionValues.last()
            yAxisNormalLines.forEach { line ->
                drawLine(
                    color = line.color,
                    start = Offset(
                        0f,
                        canvasHeight - line.y * yEachGraphValue
                    ),
                    end = Offset(
                        canvasWidth,
                        canvasHeight - line.y * yEachGraphValue
                    ),
                    pathEffect = pathEffect
                )
            }
            // Runs last so the graph is painted over the gridlines.
            drawGraph(yEachGraphValue)
        }
    }
}
