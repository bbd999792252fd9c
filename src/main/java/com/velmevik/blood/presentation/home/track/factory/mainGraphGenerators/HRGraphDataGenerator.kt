/*
 * Builds two heart rate charts from average beats per minute. The readings become timed values,
 * the calculator reduces them to one nullable value per interval slot, and that list drives both
 * charts. The first chart is a single line, and the second is a set of dots with sticks, each
 * coloured by defineValueColor. Each chart carries one marker at hrNormalMax in the Bad colour, on
 * a 0, 50, 100, 150, 200 axis.
 */
package com.velmevik.blood.presentation.home.track.factory.mainGraphGenerators

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.velmevik.blood.data.measurementDB.entity.HRMeasurement
import com.velmevik.blood.data.track.values.IntervalGraphValuesCalculator
import com.velmevik.blood.domain.measurement.hrLowMax
import com.velmevik.blood.domain.measurement.hrNormalMax
import com.velmevik.blood.domain.track.TimedValue
import com.velmevik.blood.domain.track.interval.Interval
import com.velmevik.blood.presentation.design.theme.Bad
import com.velmevik.blood.presentation.design.theme.Good
import com.velmevik.blood.presentation.design.theme.HRGraphColor
import com.velmevik.blood.presentation.design.theme.Medium
import com.velmevik.blood.presentation.home.components.chart.Point
import com.velmevik.blood.presentation.home.components.chart.Points
import com.velmevik.blood.presentation.home.components.chart.SingleLine
import com.velmevik.blood.presentation.home.track.GraphicData
import com.velmevik.blood.presentation.home.track.YAxisNormalLine
import com.velmevik.blood.presentation.home.track.factory.Scale
import com.velmevik.blood.presentation.home.track.factory.Scale.Big
import com.velmevik.blood.presentation.home.track.factory.Scale.Small

class HRGraphDataGenerator : GraphDataGenerator<HRMeasurement> {

    override fun generate(
        scale: Scale,
        xAxisNames: List<String>,
        graphValuesCalculator: IntervalGraphValuesCalculator,
        interval: Interval,
        chronologyOrderedMeasurements: List<HRMeasurement>
    ): Pair<GraphicData, GraphicData> {
        // Each measurement contributes its bpmAverage with its timestamp, and the input order is
        // kept.
        val nonNullValues =  chronologyOrderedMeasurements
            .map { TimedValue(it.timestamp, it.bpmAverage) }
        // Holds a nullable Int per slot, shared unchanged by both charts.
        val graphValues  = graphValuesCalculator.calc(interval, nonNullValues)

        // Y axis values
        val topYAxisNames = (0..200 step 50).toList()

        val topGraphic = GraphicData(
            xAxisNames = xAxisNames,
            yAxisNames = topYAxisNames,
            chartData = SingleLine(
                yAxisValues = graphValues,
                lineColor = HRGraphColor,
                pointRadius = when (scale) {
                    Big -> 5.dp
                    Small -> 3.dp
                }
            ),
            yAxisNormalLines = listOf(
                YAxisNormalLine(
                    y = hrNormalMax,
                    color = Bad
                )
            )
        )

        // Y axis values
        val bottomYAxisNames = (0..200 step 50).toList()

        // Null slots stay null, so each dot keeps the index of its slot.
        val pointsData = Points(
            values = graphValues.map {
                it?.let { bpm ->
                    Point(
                        y = bpm,
                        color = defineValueColor(bpm)
                    )
                }
            },
            radius = when (scale) {
                // The dot radius matches the line chart's point radius for the same scale.
                Big -> 5.dp
                Small -> 3.dp
            },
            drawStick = true,
        )

        val bottomGraphic = GraphicData(
            xAxisNames = xAxisNames,
            yAxisNames = bottomYAxisNames,
            chartData = pointsData,
            yAxisNormalLines = listOf(
                YAxisNormalLine(
                    y = hrNormalMax,
                    color = Bad
                )
            )
        )

        // First is the line chart, second the dot chart.
        return topGraphic to bottomGraphic
    }

    /**
     * Bands are checked in rising order, so the first match wins. A value at or below hrLowMax is
     * Medium even though it would also pass the hrNormalMax test, values above hrLowMax up to
     * hrNormalMax are Good, and anything higher is Bad.
     */
    private fun defineValueColor(detectedBPM: Int): Color {
        return when {
            detectedBPM <= hrLowMax -> Medium
            detectedBPM <= hrNormalMax -> Good
            else -> Bad
        }
    }
}
