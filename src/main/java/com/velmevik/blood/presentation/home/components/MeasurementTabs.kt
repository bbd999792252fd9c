/*
 * Draws a horizontally scrolling row of tabs, one per MeasurementType entry in enum declaration
 * order, with a label chosen by asResId. The selected tab is not stored here: the caller passes
 * measurementType and must change it in onClick for the selection to move. Each tap is reported
 * either as a select or, on the tab that is already selected, as a reselect.
 */
package com.velmevik.blood.presentation.home.components

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.velmevik.blood.R
import com.velmevik.blood.domain.measurement.MeasurementType
import com.velmevik.blood.presentation.design.padding
import com.velmevik.blood.presentation.design.paddingSmall
import com.velmevik.blood.presentation.design.components.tips.neonBorder
import com.velmevik.blood.presentation.design.theme.surface

/**
 * Shows one tab per MeasurementType. Exactly one tab is drawn as selected, the one equal to
 * measurementType.
 */
@Composable
fun MeasurementTabs(
    modifier: Modifier = Modifier,
    measurementType: MeasurementType,
    isHighlighted: Boolean,
    onClick: (MeasurementType) -> Unit,
    onReSelectClick: ((MeasurementType) -> Unit)? = null,
) {
    // values() builds a fresh array on each recomposition, so the row always lists every entry, in
    // declaration order.
    val measurementTypes = MeasurementType.values().toList()
    LazyRow(
        modifier = modifier.padding(top = paddingSmall),
        contentPadding = PaddingValues(padding, padding),
        horizontalArrangement = Arrangement.spacedBy(paddingSmall),
    ) {
        // Every tab gets a non-null reselect lambda, so when the caller's onReSelectClick is null,
        // tapping the selected tab still reaches this lambda but does nothing.
        items(measurementTypes) { type ->
            SelectionTab(
                textResId = type.asResId(),
                isSelected = type == measurementType,
                isHighlight = isHighlighted,
                onSelectClick = { onClick(type) },
                onReSelectClick = { onReSelectClick?.invoke(type) }
            )
        }
    }
}

@StringRes
private fun MeasurementType.asResId(): Int {
    // The when is an exhaustive expression with no else branch, so a new MeasurementType entry
    // will not compile until it is given a tab label here.
    return when (this) {
        MeasurementType.HeartRate -> R.string.hr_tab
        MeasurementType.BloodPressure -> R.string.bp_tab
        MeasurementType.BloodOxygen -> R.string.bo_tab
        MeasurementType.Temperature -> R.string.temp_tab
    }
}

/**
 * Uses two nested boxes: the outer one only carries the optional neon border, and the inner one
 * handles clipping, clicks, background and padding.
 */
@Composable
fun SelectionTab(
    modifier: Modifier = Modifier,
    textResId: Int,
    isSelected: Boolean,
    isHighlight: Boolean,
    onSelectClick: () -> Unit,
    onReSelectClick: (() -> Unit)? = null,
) {
    // isHighlighted is passed unchanged to every tab, so the neon border marks the whole row at
    // once, not only the selected tab.
    val tabModifier = if (isHighlight) modifier.neonBorder() else modifier
    Box(
        modifier = tabModifier,
        contentAlignment = Alignment.TopStart
    ) {
        val shape = RoundedCornerShape(8.dp)
        // Clipping comes before clickable so that the click ripple stays inside the rounded 8.dp
        // corners, and background repeats the same shape.
        Box(
            modifier = modifier
                .clip(shape)
                .clickable {
                    // A click on the already selected tab counts as a reselect
                    if (!isSelected) {
                        onSelectClick()
                    } else {
                        // If onReSelectClick is null, a tap on the selected tab has no effect.
                        onReSelectClick?.invoke()
                    }
                }
                .background(
                    color = if (isSelected) Color.Black else surface,
                    shape = shape
                )
                .padding(horizontal = 18.dp, vertical = paddingSmall),
            contentAlignment = Alignment.TopStart
        ) {
            // Text and background colors are swapped on selection: white text on black when
            // selected, and black text on surface otherwise.
            Text(
                text = stringResource(textResId),
                color = if (isSelected) Color.White else Color.Black,
                fontSize = 13.sp,
                fontWeight = FontWeight.W500
            )
        }
    }
}
