/*
 * Draws a segmented control with one equal-width button for each Period value, inside a rounded
 * 1dp outline, and highlights the selected one. PeriodToggleGroup walks the enum in declaration
 * order. It maps each value to a string resource through periodNameResId and renders a private
 * PeriodToggle for it. Clicks reach the toggle callback only for unselected segments. Thin
 * dividers separate the segments, except next to the selected one, whose filled background stands
 * in for them.
 */
package com.velmevik.blood.presentation.home.track

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.velmevik.blood.R
import com.velmevik.blood.domain.track.Period
import com.velmevik.blood.presentation.design.theme.neutral
import com.velmevik.blood.presentation.design.theme.outline

@Composable
fun PeriodToggleGroup(
    modifier: Modifier = Modifier,
    selectedPeriod: Period,
    toggle: (Period) -> Unit
) {
    // The same 8dp radius is used for the segment shape in PeriodToggle, so the selected fill's
    // corners match the outline.
    val borderRadius = 8.dp
    val borderWidth = 1.dp
    val borderColor = outline
    val toggleHeight = 30.dp
    Row(
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start,
        modifier = modifier
            .drawBehind {
                drawRoundRect(
                    color = borderColor,
                    cornerRadius = CornerRadius(borderRadius.toPx()),
                    style = Stroke(width = borderWidth.toPx())
                )
            }
    ) {
        // Segments follow enum declaration order. The index is always found because selectedPeriod
        // is itself a Period value. When the first entry is selected, index - 1 is -1, which no i
        // matches.
        val periods = Period.values().toList()
        val index = periods.indexOf(selectedPeriod)
        val lastIndex = periods.lastIndex

        periods.forEachIndexed { i, period ->
            val isSelected = period == selectedPeriod
            PeriodToggle(
                modifier = Modifier
                    .weight(1f)
                    .height(toggleHeight),
                textResId = periodNameResId(period),
                isSelected = isSelected,
            ) {
                // Tapping the segment that is already selected does nothing, so the caller is told
                // only of real changes.
                if (!isSelected) {
                    toggle(period)
                }
            }
            // Divider between toggles, left out around the selected one and after the last
            if (!(i == index || i == (index - 1) || i == lastIndex)) {
                // With Week, Month and HalfYear and Week selected, only i = 1 draws a divider,
                // between Month and HalfYear; with Month selected, none is drawn.
                Box(
                    modifier = Modifier
                        .size(borderWidth, toggleHeight)
                        .background(borderColor)
                )
            }
        }
    }
}

/**
 * The when covers every Period value, so a new enum value won't compile until it gets a label
 * here.
 */
private fun periodNameResId(period: Period) = when (period) {
    Period.Week -> R.string.track_week
    Period.Month -> R.string.track_month
    Period.HalfYear -> R.string.track_half_year
}

@Composable
private fun PeriodToggle(
    modifier: Modifier = Modifier,
    @StringRes textResId: Int,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    // The clip comes before clickable, so the press indication stays inside the rounded corners.
    val shape = RoundedCornerShape(8.dp)
    Box(
        contentAlignment = Alignment.Center,
        modifier = modifier
            .background(
                if (isSelected) MaterialTheme.colorScheme.secondary else Color.Transparent,
                shape
            )
            .clip(shape)
            .clickable(onClick = onClick)
    ) {
        Text(
            text = stringResource(textResId),
            color = if (isSelected) MaterialTheme.colorScheme.onSecondary else neutral,
            fontSize = 12.sp,
            fontWeight = FontWeight.W500
        )
    }
}
