/*
 * Draws a legend row and a proportional bar for a list of Indication counts. The top row shows
 * each indication's dot, name and count. The bar below gives each nonzero indication a segment
 * whose width is its share of the total, labelled with a whole-number percentage. IndicationRow
 * works out the total, the weights and each segment's shape, and passes them to IndicatePart;
 * IndicateCount draws one legend entry.
 */
package com.velmevik.blood.presentation.home.components.indicationRow

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.velmevik.blood.presentation.design.paddingSmall

@Composable
fun IndicationRow(
    modifier: Modifier = Modifier,
    indications: List<Indication>
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // Every indication gets a legend entry, including zero counts, and SpaceBetween
            // spreads the entries across the full width.
            indications.forEach { it ->
                IndicateCount(indication = it)
            }
        }

        // The total is converted to Float so count / total is a fractional share, not integer
        // division that would round down to 0.
        val total = indications.sumOf { it.count }.toFloat()
        // Zero counts are dropped because Compose rejects a weight of zero. If every count is zero
        // the list is empty, so no segment is drawn and nothing is divided by the zero total.
        val filteredIndications = indications.filter { it.count > 0 }
        val lastIndex = filteredIndications.lastIndex

        Row(
            modifier = Modifier
                .height(52.dp)
                .padding(top = 3.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Bottom
        ) {
            filteredIndications.forEachIndexed { index, indication ->
                val weight = indication.count / total
                // toInt truncates, so counts 1, 1, 1 each show 33% and the labels add up to 99%.
                val percentage = (weight * 100).toInt()
                // Only the outer ends of the bar are rounded, and the first and last are chosen
                // from the filtered list. A lone segment gets CircleShape, which on a wide 8dp box
                // gives round caps at both ends.
                val shape = when {
                    index == 0 && index == lastIndex -> CircleShape
                    index == 0 -> RoundedCornerShape(topStartPercent = 50, bottomStartPercent = 50)
                    index == lastIndex -> RoundedCornerShape(topEndPercent = 50, bottomEndPercent = 50)
                    else -> RectangleShape
                }

                // The weight makes each segment's width proportional to its count within the row.
                IndicatePart(
                    modifier = Modifier.weight(weight),
                    color = indication.color,
                    shape = shape,
                    text = "$percentage%"
                )
            }
        }
    }
}

@Composable
private fun IndicatePart(
    modifier: Modifier = Modifier,
    color: Color,
    shape: Shape,
    text: String
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .height(8.dp)
                .fillMaxWidth()
                .background(color, shape))
        // The percentage is aligned to the end of its own segment, so it sits under that segment's
        // right edge.
        Text(
            text = text,
            modifier = Modifier
                .padding(top = paddingSmall)
                .align(Alignment.End),
            color = color,
            fontSize = 12.sp,
            fontWeight = FontWeight.W500
        )
    }
}

@Composable
private fun IndicateCount(
    modifier: Modifier = Modifier,
    indication: Indication,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .size(8.dp)
                .background(
                    indication.color,
                    CircleShape
                )
        )
        // The name comes from a string resource id, so it follows the app's locale.
        Text(
            text = stringResource(indication.nameResId),
            modifier = Modifier.padding(start = 6.dp),
            color = Color(0xFF616C7D),
            fontSize = 12.sp,
            fontWeight = FontWeight.W500
        )

        Text(
            text = indication.count.toString(),
            modifier = Modifier.padding(start = 4.dp),
            fontSize = 12.sp,
            fontWeight = FontWeight.W500
        )
    }
}
