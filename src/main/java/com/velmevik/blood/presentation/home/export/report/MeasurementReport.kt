/*
 * Lays out one measurement type's export report as a title, a row of named values, a chart and a
 * table, all read from a MeasurementReportData. The composable emits these four pieces directly,
 * with no container of its own, so how they stack depends on the layout that calls it. The chart
 * gets its data, axis names and normal lines from graphicData as they are, and the table gets
 * tableRows as given.
 */
package com.velmevik.blood.presentation.home.export.report

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.velmevik.blood.presentation.design.padding
import com.velmevik.blood.presentation.home.export.asExportTitleResId
import com.velmevik.blood.presentation.home.track.Chart

@Composable
fun MeasurementReport(
    data: MeasurementReportData,
) {
    // The title text is a string resource chosen by the measurement type.
    Text(
        text = stringResource(id = data.measurementType.asExportTitleResId()),
        fontSize = 28.sp,
        fontWeight = FontWeight(700),
        lineHeight = 40.sp,
    )

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        // SpaceBetween pushes the first and last values to the row edges and spreads the rest
        // evenly; a single value sits at the start.
        data.namedValues.forEach { namedValueData ->
            NamedValue(namedValueData = namedValueData)
        }
    }

    Chart(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = padding)
            .height(178.dp),
        chartData = data.graphicData.chartData,
        yAxisNames = data.graphicData.yAxisNames,
        xAxisNames = data.graphicData.xAxisNames,
        xAxisValueWidth = 55.dp,
        yAxisNormalLines = data.graphicData.yAxisNormalLines,
    )

    MeasurementsTable(
        modifier = Modifier.fillMaxWidth(),
        rows = data.tableRows,
    )
}
