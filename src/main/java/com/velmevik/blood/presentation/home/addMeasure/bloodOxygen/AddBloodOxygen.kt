/*
 * Shows a screen where the user picks a blood oxygen percentage from 50 to 100 on a horizontal
 * snapping scroller that starts at 90. On submit it saves the value with the chosen timestamp
 * through the view model, shows an interstitial ad when hosted by MainActivity, and closes. The
 * list state and snapper layout info are shared by the selector and the submit handler, so submit
 * reads whichever item is currently snapped.
 */
package com.velmevik.blood.presentation.home.addMeasure.bloodOxygen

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
import dev.chrisbanes.snapper.rememberLazyListSnapperLayoutInfo
import org.koin.androidx.compose.koinViewModel

@Composable
fun AddBloodOxygen(
    viewModel: AddBloodOxygenViewModel = koinViewModel(),
    onCloseClick: () -> Unit
) {
    //needed to show ads after saving
    val activity = LocalContext.current as Activity

    // Holds 51 values, so the start value 90 sits at index 40.
    val range = (50..100).toList()
    val rangeStartValue = 90
    // Starting at index 40 puts 90 in view on the first frame, before the effect below runs.
    val listState =
        rememberLazyListState(range.indexOf(rangeStartValue))
    val layoutInfo = rememberLazyListSnapperLayoutInfo(listState)
    //scroll to the initial value
    LaunchedEffect(key1 = range.indexOf(rangeStartValue)) {
        listState.animateScrollToItem(range.indexOf(rangeStartValue))
    }

    AddMeasureScaffold(
        onCloseClick = onCloseClick,
        titleResId = R.string.add_blood_oxygen_title,
        actionResId = R.string.add_bo_action,
        onSubmit = { msTimestamp ->
            //get selected value and save it
            layoutInfo.getSelectedValue(range)?.let {
                viewModel.saveMeasure(msTimestamp, it)
                //show ad
                if (activity is MainActivity) activity.showInterAd()
                // saveMeasure only launches the insert, so closing here does not wait for the
                // database write.
                onCloseClick()
            }
        },
        selectorContent = {
            NamedHorScrollSelector(
                values = range,
                startTextId = R.string.summary_bo_title,
                endTextId = R.string.oxygen_unit_name,
                lazyListState = listState,
                snapperLayoutInfo = layoutInfo,
                displayValueTransformer = { it?.let { "$it%" } ?: "" }
            )
        }
    )
}
