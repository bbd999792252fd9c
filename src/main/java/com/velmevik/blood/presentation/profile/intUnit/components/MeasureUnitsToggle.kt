/*
 * Draws a two-segment outlined toggle for choosing between metric and imperial units. The caller
 * owns the isMetrics state and passes a toggle callback that must flip it. Each segment fires that
 * callback only when the segment is not already selected, so tapping the active side changes
 * nothing. The group paints one rounded outline behind both segments, and the selected segment
 * fills with the secondary color.
 */
package com.velmevik.blood.presentation.profile.intUnit.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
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
import com.velmevik.blood.presentation.design.theme.neutral
import com.velmevik.blood.presentation.design.theme.outline

/**
 * metricUnitName and imperialUnitName are string resource ids, resolved by stringResource inside
 * each segment.
 */
@Composable
fun MeasureUnitsToggleGroup(
    modifier: Modifier = Modifier,
    metricUnitName: Int,
    imperialUnitName: Int,
    isMetrics: Boolean,
    toggle: () -> Unit
) {
    val borderRadius = 8.dp
    val borderWidth = 1.dp

    Row(
        modifier = modifier
            .drawBehind {
                // The outline fills the row's full bounds with the same 8dp corner radius as the
                // segments, so a selected end segment lines up with the border.
                drawRoundRect(
                    color = outline,
                    cornerRadius = CornerRadius(borderRadius.toPx()),
                    style = Stroke(borderWidth.toPx())
                )
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        //Metrics
        MeasureUnitsToggle(
            textResId = metricUnitName,
            isSelected = isMetrics,
            onClick = { if (!isMetrics) toggle() },
        )

        //British Imperial
        MeasureUnitsToggle(
            textResId = imperialUnitName,
            isSelected = !isMetrics,
            onClick = { if (isMetrics) toggle() },
        )
    }
}

@Composable
private fun MeasureUnitsToggle(textResId: Int, isSelected: Boolean, onClick: () -> Unit) {
    val shape = RoundedCornerShape(8.dp)
    val backgroundColor =
        if (isSelected) MaterialTheme.colorScheme.secondary else Color.Transparent
    // clip comes before clickable so the press ripple stays inside the rounded shape.
    val modifier = Modifier
        .size(width = 114.dp, height = 30.dp)
        .background(backgroundColor, shape)
        .clip(shape)
        .clickable(onClick = onClick)

    Box(modifier, contentAlignment = Alignment.Center) {
        Text(
            text = stringResource(textResId),
            color = if (isSelected) MaterialTheme.colorScheme.onSecondary else neutral,
            fontSize = 12.sp,
            fontWeight = FontWeight.W500
        )
    }
}
