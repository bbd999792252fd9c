/*
 * Builds two blood pressure charts from the same readings. Systolic and diastolic values are split
 * into two timed series, and the calculator reduces each one to a nullable value per interval
 * slot. The two resulting lists are then paired by index: the first chart draws a bar from
 * systolic to diastolic in each slot, and the second draws two separate lines. Both charts share
 * the same normal-range markers and a 0, 50, 100, 150, 200 axis.
 */
package com.velmevik.blood.presentation.home.track.factory.mainGraphGenerators

import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.dp

import com.velmevik.blood.data.measurementDB.entity.BPMeasurement
import com.velmevik.blood.data.track.values.IntervalGraphValuesCalculator
import com.velmevik.blood.domain.measurement.bpDIANormalMin
import com.velmevik.blood.domain.measurement.bpSYSNormalMax
import com.velmevik.blood.domain.track.TimedValue
import com.velmevik.blood.domain.track.interval.Interval
import com.velmevik.blood.presentation.design.theme.Bad
import com.velmevik.blood.presentation.design.theme.BottomBPColor
import com.velmevik.blood.presentation.design.theme.Medium
import com.velmevik.blood.presentation.design.theme.TopBPColor
import com.velmevik.blood.presentation.home.components.chart.DoubleLine
import com.velmevik.blood.presentation.home.components.chart.VerticalLine
import com.velmevik.blood.presentation.home.components.chart.VerticalLines
import com.velmevik.blood.presentation.home.track.GraphicData
import com.velmevik.blood.presentation.home.track.YAxisNormalLine
import com.velmevik.blood.presentation.home.track.factory.Scale
import com.velmevik.blood.presentation.home.track.factory.Scale.Big
import com.velmevik.blood.presentation.home.track.factory.Scale.Small

import timber.log.Timber

class BPGraphDataGenerator : GraphDataGenerator<BPMeasurement> {

    /**
     * There are two markers, bpSYSNormalMax in the Bad colour and bpDIANormalMin in Medium, and
     * the same list is handed to both charts.
     */
    private val yAxisNormalLines = listOf(
        YAxisNormalLine(
            y = bpSYSNormalMax,
            color = Bad,
        ),
        YAxisNormalLine(
            y = bpDIANormalMin,
            color = Medium
        )
    )

    override fun generate(
        scale: Scale,
        xAxisNames: List<String>,
        graphValuesCalculator: IntervalGraphValuesCalculator,
        interval: Interval,
        chronologyOrderedMeasurements: List<BPMeasurement>
    ): Pair<GraphicData, GraphicData> {

        // prepare SYS value for algorithm calculate
        val topBPValues = arrayListOf<TimedValue>()
        // Both loops walk the same ordered list, so the two series have matching timestamps at
        // every index.
        chronologyOrderedMeasurements.forEach {
            topBPValues.add(TimedValue(it.timestamp, it.sys))
        }

        // prepare DIA value for algorithm calculate
        val bottomBPValues = arrayListOf<TimedValue>()
        chronologyOrderedMeasurements.forEach {
            bottomBPValues.add(TimedValue(it.timestamp, it.dia))
        }

        // The calculator runs twice with the same interval, once per series, and the pairing below
        // relies on the two lists lining up slot by slot.
        val topValues = graphValuesCalculator.calc(interval, topBPValues)
        val bottomValues = graphValuesCalculator.calc(interval, bottomBPValues)

        // a line from SYS to DIA where both values are present
        val verticalLines = topValues.mapIndexed { index, topValue ->
            val bottomValue = bottomValues.getOrNull(index)
            // A bar needs both ends. A slot with sys 130 and dia 85 gives a line from 130 to 85,
            // while a missing value on either side, or a bottom list shorter than the top one,
            // yields null for that slot.
            if (topValue != null && bottomValue != null) {
                VerticalLine(
                    top = topValue,
                    bottom = bottomValue
                )
            } else null
        }

        // Logs the whole bar list on every call.
        Timber.d("verticalLines $verticalLines")

        val graphData = VerticalLines(
            lines = verticalLines,
            colors = listOf(
                TopBPColor,
                BottomBPColor
            ),
            width = when (scale) {
                Big -> 12.dp
                Small -> 6.dp
            },
            cap = StrokeCap.Round
        )

        // Y axis values
        val topYAxisNames = (0..200 step 50).toList()

        val topGraphic = GraphicData(
            xAxisNames = xAxisNames,
            yAxisNames = topYAxisNames,
            chartData = graphData,
            yAxisNormalLines = yAxisNormalLines
        )

        // Y axis values
        val bottomYAxisNames = (0..200 step 50).toList()

        // The lines get the two lists unpaired, so a null in one series is passed through without
        // affecting the other.
        val linesData = DoubleLine(
            topYAxisValues = topValues,
            topLineColor = TopBPColor,
            bottomYAxisValues = bottomValues,
            bottomLineColor = BottomBPColor,
            pointRadius = when (scale) {
                Big -> 5.dp
                Small -> 3.dp
            }
        )

        val bottomGraphic = GraphicData(
            xAxisNames = xAxisNames,
            yAxisNames = bottomYAxisNames,
            chartData = linesData,
            yAxisNormalLines = yAxisNormalLines
        )

        // First is the bar chart, second the two-line chart.
        return topGraphic to bottomGraphic
    }

}
