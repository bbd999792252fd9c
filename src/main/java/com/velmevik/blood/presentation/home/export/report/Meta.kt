/*
 * Renders the report's metadata header from a MetaData value: a large sub-header title followed by
 * a two-column row. The left column lists report types, date range and creation date, while the
 * right column lists basic medical details. Every value is turned into display text here, through
 * string resources and date formatting, before it is passed to NamedValue.
 */
package com.velmevik.blood.presentation.home.export.report

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.velmevik.blood.R
import com.velmevik.blood.presentation.design.paddingSmall
import com.velmevik.blood.presentation.home.export.asExportTitleResId
import com.velmevik.blood.presentation.home.settings.asString
import com.velmevik.blood.presentation.utils.asDateText

@Composable
fun Meta(metaData: MetaData) {
    // The title and the Row are emitted with no wrapping container, so how they stack depends on
    // the layout that calls Meta.
    Text(
        text = stringResource(R.string.report_sub_header),
        fontSize = 28.sp,
        fontWeight = FontWeight(700),
        lineHeight = 40.sp
    )

    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // weight(1f) lets this column fill whatever width is left after the right column is
        // measured, and it can only be used because the column sits inside a Row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // report_types
            NamedValue(
                nameResId = R.string.report_types,
                value = metaData.measurementTypes
                    .map { stringResource(it.asExportTitleResId()) }
                    .joinToString()
            )
            // date_range
            NamedValue(
                nameResId = R.string.date_range,
                value = "${metaData.start.asDateText("MMM dd, yyyy")} - ${metaData.end.asDateText("MMM dd, yyyy")}"
            )
            // date_created
            NamedValue(
                nameResId = R.string.date_created,
                value = metaData.created.asDateText("MMM dd, yyyy")
            )
        }
        // With no weight, this column takes only the width of its content, and the start padding
        // keeps it from touching the left column.
        Column(
            modifier = Modifier.padding(start = paddingSmall),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.basic_medical_date),
                color = Color.Black,
                fontSize = 13.sp,
                fontWeight = FontWeight(700),
                lineHeight = 20.sp
            )
            // gender
            NamedValue(
                nameResId = R.string.gender,
                value = metaData.gender.asString()
            )
            // age
            NamedValue(
                nameResId = R.string.report_age,
                value = "${metaData.age} ${stringResource(R.string.y_o)}"
            )
        }
    }
}
