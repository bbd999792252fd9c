/*
 * Renders a report table on a light grey background from a list of row entries. Each text row
 * becomes a horizontal row of equal-width cells, and each divider entry becomes a dashed line
 * across the full width. The entry at index 0 is styled as the header. Cells are placed in the
 * order of their list, so columns line up only when every text row has the same number of cells.
 */
package com.velmevik.blood.presentation.home.export.report

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.velmevik.blood.presentation.design.padding
import com.velmevik.blood.presentation.design.paddingSmall
import com.velmevik.blood.presentation.design.theme.neutral

@Composable
fun MeasurementsTable(
    modifier: Modifier = Modifier,
    rows: List<MeasurementTableRow>
) {
    Column(
        modifier = modifier.background(Color(0xFFFAFAFA))
            .padding(horizontal = padding, vertical = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // rowIndex is used only to pick the header color, so a divider at index 0 leaves no header
        // styling.
        rows.forEachIndexed { rowIndex, row ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                when (row) {
                    is TableRow -> {
                        // Each cell gets weight 1f, so a row's width is split evenly: four cells
                        // take a quarter each, three take a third.
                        row.cells.forEachIndexed { columnIndex, cell ->
                            Box(
                                modifier = Modifier.weight(1f)
                                    .padding(bottom = paddingSmall),
                                contentAlignment = when (columnIndex) {
                                    // The first column is start-aligned so labels line up on the
                                    // left, while value columns are centered under their headings.
                                    0 -> Alignment.CenterStart
                                    else -> Alignment.Center
                                }
                            ) {
                                Text(
                                    text = cell,
                                    // The first row is the header and uses a muted color
                                    color = if (rowIndex == 0) neutral else Color.Unspecified,
                                    fontSize = 10.sp,
                                    fontWeight = FontWeight.W500,
                                    lineHeight = 12.sp
                                )
                            }
                        }
                    }

                    // Matched by equality rather than type, so DividerLine is a single shared
                    // value; the bottom padding matches the spacing under text cells.
                    DividerLine -> {
                        DashDivider(modifier = Modifier.padding(bottom = paddingSmall))
                    }

                    else -> {}
                }
            }
        }
    }
}

@Composable
private fun DashDivider(modifier: Modifier = Modifier) {
    // The dash and gap are canvas pixels, not dp, so the pattern looks denser on higher-density
    // screens.
    val dashLength = 10f
    val gapLength = 10f
    val phase = 0f
    val color = Color(0xFFECECEC)

    // The line is drawn at y = 0, the top edge of this 1dp-tall canvas.
    Canvas(modifier = modifier.fillMaxWidth().height(1.dp)) {
        val pathEffect = PathEffect.dashPathEffect(
            intervals = floatArrayOf(dashLength, gapLength),
            phase = phase
        )
        drawLine(
            color = color,
            start = Offset(0f, 0f),
            end = Offset(size.width, 0f),
            pathEffect = pathEffect
        )
    }
}
