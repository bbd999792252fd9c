/*
 * A bottom-sheet screen for picking one integer from a fixed list, with a metric/imperial toggle
 * above a snapping picker. It reads the unit flag and the saved value from the view model, opens
 * the picker at that value, and on submit writes the snapped item's value back before calling
 * onSubmitClick. The picker and the submit handler share one list state.
 */
package com.velmevik.blood.presentation.home.settings.profile

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.velmevik.blood.presentation.design.paddingBig
import com.velmevik.blood.presentation.profile.intUnit.IntUnitViewModel
import com.velmevik.blood.presentation.profile.intUnit.components.IntUnitSelector
import com.velmevik.blood.presentation.profile.intUnit.components.IntUnitSelectorColors
import com.velmevik.blood.presentation.profile.intUnit.components.MeasureUnitsToggleGroup

import dev.chrisbanes.snapper.LazyListSnapperLayoutInfo
import dev.chrisbanes.snapper.rememberLazyListSnapperLayoutInfo

/**
 * The picker's item index maps straight back into values, so the list shown and the one indexed on
 * submit must be the same.
 */
@Composable
fun UpdateIntUnitScreen(
    @StringRes titleResId: Int,
    viewModel: IntUnitViewModel,

    @StringRes metricUnitName: Int,
    @StringRes imperialUnitName: Int,
    values: List<Int>,
    defaultValue: Int,

    onCloseClick: () -> Unit,
    onSubmitClick: () -> Unit
) {
    // Both flows are collected only while the lifecycle is at least started, and each new emission
    // recomposes this screen.
    val isMetricUnitsValue by viewModel.isMetricUnitsValue.collectAsStateWithLifecycle()
    val selectedValue by viewModel.selectedValue.collectAsStateWithLifecycle()

    // A selected value of zero or below, or one outside values, counts as unset, so the list
    // opens at defaultValue.
    val initialSnappedListItemIndex = values.indexOf(selectedValue.takeIf { it > 0 && it in values } ?: defaultValue)
    // The index is used only when this state is first created, so later changes need the effect
    // below to move the list.
    val lazyListState = rememberLazyListState(initialSnappedListItemIndex)
    // Built from the same list state as the picker, so currentItem is whichever item the picker
    // has snapped to.
    val layoutInfo: LazyListSnapperLayoutInfo = rememberLazyListSnapperLayoutInfo(lazyListState)

    // Keyed on the index, this reruns when the saved value arrives late: if selectedValue is 0 at
    // first, the list opens at defaultValue, and a later 180 scrolls it to 180's index.
    LaunchedEffect(initialSnappedListItemIndex) {
        lazyListState.scrollToItem(initialSnappedListItemIndex)
    }

    // On submit, nothing happens while no item is snapped. A snapped item submits its own value,
    // also while it sits a little past its snap point (a negative offset).
    SettingsBottomSheetScaffold(
        titleResId = titleResId,
        onCloseClick = onCloseClick,
        onSubmitClick = {
            val currentItem = layoutInfo.currentItem ?: return@SettingsBottomSheetScaffold

            viewModel.updateValue(values[currentItem.index])
            onSubmitClick()
        },
        selectionContent = {
            MeasureUnitsToggleGroup(
                modifier = Modifier.padding(bottom = paddingBig),
                metricUnitName = metricUnitName,
                imperialUnitName = imperialUnitName,
                isMetrics = isMetricUnitsValue,
                toggle = viewModel::toggleMeasureUnits
            )

            val backgroundColor = MaterialTheme.colorScheme.background
            val pickerColor = listOf(
                backgroundColor, backgroundColor.copy(alpha = 0.5f)
            )
            val colors = IntUnitSelectorColors(
                placeHolder = MaterialTheme.colorScheme.primary,
                shadows = pickerColor,
                text = MaterialTheme.colorScheme.secondary
            )
            IntUnitSelector(
                lazyListState = lazyListState,
                values = values,
                intUnitSelectorColors = colors
            )
        }
    )
}
