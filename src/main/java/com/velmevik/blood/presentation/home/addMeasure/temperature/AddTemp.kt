/*
 * Shows a sheet where the user picks a body temperature in tenths of a degree on a horizontal
 * snapping ruler. The ruler and the submit handler share one list state and its snapper info, so
 * the item snapped at submit time is the value saved with the timestamp, after which the sheet
 * closes.
 */
package com.velmevik.blood.presentation.home.addMeasure.temperature

import android.app.Activity
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import com.velmevik.blood.MainActivity
import com.velmevik.blood.R
import com.velmevik.blood.presentation.home.addMeasure.AddMeasureScaffold
import com.velmevik.blood.presentation.home.addMeasure.getSelectedValue
import com.velmevik.blood.presentation.home.components.horScrollSelector.NamedHorScrollSelector
import com.velmevik.blood.presentation.home.components.measurementItem.deciDegreesToHumanReadable
import dev.chrisbanes.snapper.rememberLazyListSnapperLayoutInfo
import org.koin.androidx.compose.koinViewModel

@Composable
fun AddTemp(
    viewModel: AddTempViewModel = koinViewModel(),
    onCloseClick: () -> Unit
) {
    // The cast throws if the composition's context is not an Activity.
    val activity = LocalContext.current as Activity
    val tempIntRange = (300..500).toList() // aprox 30°C - 50°C
    val initialValue = 366 // 36.6°C
    // Values step by one from 300, so 366 sits at index 366 − 300 = 66; a value outside the range
    // would give -1.
    val initialIndex = tempIntRange.indexOf(initialValue)

    val lazyListState = rememberLazyListState(
        initialFirstVisibleItemIndex = initialIndex
    )
    // Read on submit through getSelectedValue to map the snapped item back to a value in
    // tempIntRange.
    val lazyListSnapperLayoutInfo = rememberLazyListSnapperLayoutInfo(lazyListState)

    // Scroll to initial value
    LaunchedEffect(initialIndex) { lazyListState.animateScrollToItem(initialIndex) }

    AddMeasureScaffold(
        titleResId = R.string.add_temp_title,
        onCloseClick = onCloseClick,
        actionResId = R.string.add_temp_action,
        onSubmit = { msTimestamp: Long ->
            val selected = lazyListSnapperLayoutInfo.getSelectedValue(tempIntRange)
            if (selected != null) {
                // Runs only when a value is snapped; with null nothing is saved and the sheet
                // stays open.
                viewModel.saveMeasure(msTimestamp, selected)

                // Trigger interstitial ad
                // Skipped when the activity is not a MainActivity.
                (activity as? MainActivity)?.showInterAd()

                onCloseClick()
            }
        }
    ) {
        // Temperature ruler
        NamedHorScrollSelector(
            startTextId = R.string.add_temp_start_label,
            endTextId = R.string.add_temp_end_label,
            values = tempIntRange,
            lazyListState = lazyListState,
            snapperLayoutInfo = lazyListSnapperLayoutInfo,
            displayValueTransformer = { value: Int? -> value?.deciDegreesToHumanReadable() ?: "" },
        )
    }
}
