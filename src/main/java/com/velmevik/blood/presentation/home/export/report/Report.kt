/*
 * Lays out an export report as a fixed-width column with a coloured header bar, then a padded body
 * showing the report's metadata and one measurement section per entry in reportData, framed by two
 * dividers. Report is the only public entry point. Header is private, takes no input and reads its
 * icon and title from resources. Each measurement section is preceded by a spacer, so the first
 * one also sits a gap below the top divider.
 */
package com.velmevik.blood.presentation.home.export.report

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.velmevik.blood.R
import com.velmevik.blood.presentation.design.padding
import com.velmevik.blood.presentation.design.paddingBig
import com.velmevik.blood.presentation.design.paddingHuge

@Composable
fun Report(
    reportData: ReportData,
) {
    // The width is fixed rather than filling the parent, so the layout does not depend on the size
    // of the screen it is composed on.
    Column(
        Modifier
            .width(595.dp)
            .background(MaterialTheme.colorScheme.background)
    ) {
        Header()
        Column(
            Modifier
                .padding(
                    horizontal = paddingHuge,
                    vertical = paddingBig,
                )
                .fillMaxWidth()
        ) {
            Meta(metaData = reportData.metaData)
            Divider(
                modifier = Modifier.padding(vertical = 28.dp),
                color = Color(0xFFDFDFDF),
            )
            // With an empty list no sections are drawn, leaving the two dividers 56 dp apart (28
            // dp of vertical padding on each).
            reportData.measurementsReportData.forEach { measurementReportData ->
                Spacer(Modifier.height(padding))
                MeasurementReport(data = measurementReportData)
            }
            // The closing divider matches the one above in padding and colour.
            Divider(
                modifier = Modifier.padding(vertical = 28.dp),
                color = Color(0xFFDFDFDF),
            )
        }
    }
}

@Composable
private fun Header() {
    // Padding comes after background in the chain, so the primary-coloured area includes the 40 dp
    // and 28 dp inset.
    Row(
        Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.primary)
            .padding(
                horizontal = 40.dp,
                vertical = 28.dp,
            )
    ) {
        // A null content description marks the icon as decorative for accessibility services.
        Image(
            painter = painterResource(id = R.drawable.ic_export_header),
            contentDescription = null,
        )

        // The title sits 12 dp to the right of the icon, and FontWeight(700) is the bold weight.
        Text(
            text = stringResource(id = R.string.report_header),
            modifier = Modifier.padding(start = 12.dp),
            fontSize = 21.sp,
            fontWeight = FontWeight(700),
            lineHeight = 32.sp,
        )
    }
}
