/*
 * Shows an integer picker made of a snapping scroll list, with a metric/imperial toggle above it.
 * The unit flag and the stored value are read from the view model as lifecycle-aware state. The
 * list starts at the stored value, or at defaultValue when none is stored. On submit, the value of
 * the snapped item is written back to the view model before the caller's callback runs.
 */
package com.velmevik.blood.presentation.profile.intUnit

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.velmevik.blood.presentation.design.paddingBig
import com.velmevik.blood.presentation.profile.ProfileScreenScaffold
import com.velmevik.blood.presentation.profile.intUnit.components.IntUnitSelector
import com.velmevik.blood.presentation.profile.intUnit.components.IntUnitSelectorColors
import com.velmevik.blood.presentation.profile.intUnit.components.MeasureUnitsToggleGroup
import dev.chrisbanes.snapper.rememberLazyListSnapperLayoutInfo

@Composable
fun IntUnitScreen(
    @StringRes titleRes: Int,
    viewModel: IntUnitViewModel,
    @StringRes metricUnitName: Int,
    @StringRes imperialUnitName: Int,
    values: List<Int>,
    defaultValue: Int,
    onSubmitClick: () -> Unit,
) {
    val isMetricUnits by viewModel.isMetricUnitsValue.collectAsStateWithLifecycle()
    val selectedValue by viewModel.selectedValue.collectAsStateWithLifecycle()
    // A stored value of zero or less counts as unset. For example, with values [150, 151, 152],
    // selectedValue 0 and defaultValue 151, the index is 1.
    val initialIndex = values.indexOf(
        if (selectedValue > 0) selectedValue else defaultValue
    )

    val lazyListState = rememberLazyListState(initialFirstVisibleItemIndex = initialIndex)
    // Follows the same lazyListState the selector scrolls, so currentItem is the item the list has
    // snapped to.
    val layoutInfo = rememberLazyListSnapperLayoutInfo(lazyListState = lazyListState)

    // The initial index only applies on first composition; this re-scrolls once the stored value
    // arrives and changes initialIndex.
    LaunchedEffect(initialIndex) {
        lazyListState.scrollToItem(initialIndex)
    }

    // When no item is snapped, currentItem is null and submit does nothing, so the callback is
    // skipped too.
    ProfileScreenScaffold(
        titleResId = titleRes,
        isActionVisible = true,
        onSubmitClick = {
            layoutInfo.currentItem?.let {
                // The snapped item's own value, also while it sits a little past its snap point
                // (a negative offset). The value is updated before onSubmitClick so the next step
                // sees it.
                viewModel.updateValue(values[it.index])
                // On value published - next step
                onSubmitClick()
            }
        },
    ) {
        // The toggle only flips the view model's flag, and isMetricUnits redraws the group from
        // it.
        MeasureUnitsToggleGroup(
            modifier = Modifier.padding(bottom = paddingBig),
            metricUnitName = metricUnitName,
            imperialUnitName = imperialUnitName,
            isMetrics = isMetricUnits,
            toggle = viewModel::toggleMeasureUnits,
        )

        val bgColor = MaterialTheme.colorScheme.background
        // The shadow gradient goes from a nearly opaque background colour to an almost transparent
        // one, fading the items at the edges.
        IntUnitSelector(
            intUnitSelectorColors = IntUnitSelectorColors(
                text = MaterialTheme.colorScheme.secondary,
                shadows = listOf(bgColor.copy(alpha = 0.9F), bgColor.copy(alpha = 0.01F)),
                placeHolder = Color(0xFFCFCDD5),
            ),
            lazyListState = lazyListState,
            values = values,
        )
    }
}
