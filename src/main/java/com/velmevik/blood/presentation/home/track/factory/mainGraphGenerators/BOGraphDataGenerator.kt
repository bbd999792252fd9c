/*
 * Turns blood oxygen readings into a pair of charts. Each reading becomes a timed value, and the
 * supplied calculator reduces these to one nullable value per slot of the interval. That single
 * list feeds both charts: the first draws each value as a bar from zero, and the second draws it
 * as a dot coloured against bloodOxygenNormalStart. Slots the calculator leaves null stay null in
 * both charts.
 */
package com.velmevik.blood.presentation.home.track.factory.mainGraphGenerators

import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.dp

import com.velmevik.blood.data.measurementDB.entity.BOMeasurement
import com.velmevik.blood.data.track.values.IntervalGraphValuesCalculator
import com.velmevik.blood.domain.measurement.bloodOxygenNormalStart
import com.velmevik.blood.domain.track.TimedValue
import com.velmevik.blood.domain.track.interval.Interval
import com.velmevik.blood.presentation.design.theme.BOGraphColor
import com.velmevik.blood.presentation.design.theme.Good
import com.velmevik.blood.presentation.design.theme.Medium
import com.velmevik.blood.presentation.home.components.chart.Point
import com.velmevik.blood.presentation.home.components.chart.Points
import com.velmevik.blood.presentation.home.components.chart.VerticalLine
import com.velmevik.blood.presentation.home.components.chart.VerticalLines
import com.velmevik.blood.presentation.home.track.GraphicData
import com.velmevik.blood.presentation.home.track.YAxisNormalLine
import com.velmevik.blood.presentation.home.track.factory.Scale
import com.velmevik.blood.presentation.home.track.factory.Scale.Big
import com.velmevik.blood.presentation.home.track.factory.Scale.Small

class BOGraphDataGenerator : GraphDataGenerator<BOMeasurement> {

    /**
     * This normal-range marker is used only by the bottom chart; the top chart builds its own
     * marker at the same height in the Good colour.
     */
    private val yAxisNormalLines = listOf(
        YAxisNormalLine(
            y = bloodOxygenNormalStart,
            color = BOGraphColor
        )
    )

    override fun generate(
        scale: Scale,
        xAxisNames: List<String>,
        graphValuesCalculator: IntervalGraphValuesCalculator,
        interval: Interval,
        chronologyOrderedMeasurements: List<BOMeasurement>
    ): Pair<GraphicData, GraphicData> {

        // Every measurement becomes one TimedValue; nothing is filtered here, and the input order
        // is kept.
        val nonNullValues = chronologyOrderedMeasurements
            .map { TimedValue(it.timestamp, it.oxygen) }
        // Holds one entry per slot, null where the calculator has no value, and both charts below
        // read this same list.
        val graphValues  = graphValuesCalculator.calc(interval, nonNullValues)

        // Y axis values
        val topYAxisNames = (0..100 step 25).toList()

        // Bars run from 0 up to the value on a 0, 25, 50, 75, 100 axis, so a 97 reading draws
        // 0..97. Both colours are the same, while the BP chart passes distinct top and bottom
        // colours.
        val graphData = VerticalLines(
            lines = graphValues.map { detectedOxygen ->
                detectedOxygen?.let {
                    VerticalLine(
                        top = it,
                        bottom = 0
                    )
                }
            },
            colors = listOf(
                BOGraphColor,
                BOGraphColor
            ),
            width = when (scale) {
                // Big scale doubles the Small bar width; this when is an expression, so it must
                // cover every Scale case.
                Big -> 12.dp
                Small -> 6.dp
            },
            cap = StrokeCap.Round
        )

        val topGraphic = GraphicData(
            xAxisNames = xAxisNames,
            yAxisNames = topYAxisNames,
            graphData,
            yAxisNormalLines = listOf(
                YAxisNormalLine(
                    y = bloodOxygenNormalStart,
                    color = Good
                )
            )
        )

        // Y axis values
        val bottomYAxisNames = (0..100 step 25).toList()

        // points coloured by whether the oxygen value reaches 95
        val pointsData = Points(
            values = graphValues.map { detectedOxygen ->
                detectedOxygen?.let {
                    // Values at or above bloodOxygenNormalStart are Good and anything lower is
                    // Medium; oxygen has no Bad band.
                    Point(
                        y = it,
                        color = if (it >= bloodOxygenNormalStart) Good else Medium
                    )
                }
            },
            radius = when (scale) {
                Big -> 5.dp
                Small -> 3.dp
            },
            drawStick = false,
        )

        val bottomGraphic = GraphicData(
            xAxisNames = xAxisNames,
            yAxisNames = bottomYAxisNames,
            chartData = pointsData,
            yAxisNormalLines = yAxisNormalLines
        )

        // First is the bar chart, second the dot chart.
        return topGraphic to bottomGraphic
    }

}
