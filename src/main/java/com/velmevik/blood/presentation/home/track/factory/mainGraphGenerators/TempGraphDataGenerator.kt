/*
 * Builds two body temperature charts from readings stored in tenths of a degree. The calculator
 * reduces the timed values to one nullable value per interval slot, each value is cut to whole
 * degrees, and that list drives both charts. The first chart draws a flat-ended bar from zero, and
 * the second draws a dot coloured against the 36 to 37 band. Both charts use a 0, 10, 20, 30, 40
 * axis and a marker at 36.
 */
package com.velmevik.blood.presentation.home.track.factory.mainGraphGenerators

import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.dp

import com.velmevik.blood.data.measurementDB.entity.TempMeasurement
import com.velmevik.blood.data.track.values.IntervalGraphValuesCalculator
import com.velmevik.blood.domain.track.TimedValue
import com.velmevik.blood.domain.track.interval.Interval
import com.velmevik.blood.presentation.design.theme.BOGraphColor
import com.velmevik.blood.presentation.design.theme.Bad
import com.velmevik.blood.presentation.design.theme.Good
import com.velmevik.blood.presentation.design.theme.Medium
import com.velmevik.blood.presentation.design.theme.TempGraphColor
import com.velmevik.blood.presentation.home.components.chart.Point
import com.velmevik.blood.presentation.home.components.chart.Points
import com.velmevik.blood.presentation.home.components.chart.VerticalLine
import com.velmevik.blood.presentation.home.components.chart.VerticalLines
import com.velmevik.blood.presentation.home.track.GraphicData
import com.velmevik.blood.presentation.home.track.YAxisNormalLine
import com.velmevik.blood.presentation.home.track.factory.Scale
import com.velmevik.blood.presentation.home.track.factory.Scale.Big
import com.velmevik.blood.presentation.home.track.factory.Scale.Small

class TempGraphDataGenerator : GraphDataGenerator<TempMeasurement> {

    override fun generate(
        scale: Scale,
        xAxisNames: List<String>,
        graphValuesCalculator: IntervalGraphValuesCalculator,
        interval: Interval,
        chronologyOrderedMeasurements: List<TempMeasurement>
    ): Pair<GraphicData, GraphicData> {
        // Values reach the calculator still in tenths, so the conversion below applies to its
        // result, not to the raw readings.
        val nonNullValues = chronologyOrderedMeasurements
            .map { TimedValue(it.timestamp, it.deciCelsiusDegrees) }
        val graphValues  = graphValuesCalculator.calc(interval, nonNullValues)
            .map { temp ->
                temp?.let {
                    // Integer division truncates, so 369 becomes 36 and 379 becomes 37; fractions
                    // are dropped rather than rounded.
                    it / 10          // deci-degrees to whole degrees
                }
            }

        // Y axis values
        val topYAxisNames = (0..40 step 10).toList()

        val topGraphic = GraphicData(
            xAxisNames = xAxisNames,
            yAxisNames = topYAxisNames,
            chartData = VerticalLines(
                lines = graphValues.map {
                    // Bars start at 0, so a 36 reading spans 0..36 on the 0..40 axis.
                    it?.let { degrees ->
                        VerticalLine(
                            top = degrees,
                            bottom = 0
                        )
                    }
                },
                colors = listOf(
                    TempGraphColor,
                    TempGraphColor
                ),
                width = when (scale) {
                    // This chart uses Butt caps, while the BO and BP bars use Round ones.
                    Big -> 12.dp
                    Small -> 6.dp
                },
                cap = StrokeCap.Butt
            ),
            yAxisNormalLines = listOf(
                YAxisNormalLine(
                    y = 36,
                    color = Good
                )
            )
        )

        // Y axis values
        val bottomYAxisNames = (0..40 step 10).toList()

        val pointsData = Points(
            values = graphValues.map {
                it?.let { degrees ->
                    Point(
                        y = degrees,
                        color = when {
                            // Checks run on whole degrees: 35 is Medium, 36 and 37 are Good, and
                            // 38 is Bad. In tenths, Good therefore covers 360 through 379.
                            degrees < 36 -> Medium
                            degrees > 37 -> Bad
                            else -> Good
                        }
                    )
                }
            },
            radius = when (scale) {
                Big -> 5.dp
                Small -> 3.dp
            },
            drawStick = false,
        )

        // This marker sits at 36 like the top chart's, but it uses BOGraphColor instead of Good.
        val bottomGraphic = GraphicData(
            xAxisNames = xAxisNames,
            yAxisNames = bottomYAxisNames,
            chartData = pointsData,
            yAxisNormalLines = listOf(
                YAxisNormalLine(
                    y = 36,
                    color = BOGraphColor
                )
            )
        )

        // First is the bar chart, second the dot chart.
        return topGraphic to bottomGraphic
    }

}
