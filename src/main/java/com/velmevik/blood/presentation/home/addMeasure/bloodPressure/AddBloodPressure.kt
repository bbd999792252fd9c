/*
 * Shows a blood-pressure entry screen with two snapping horizontal selectors, systolic and
 * diastolic, over the same 50–250 range. Each selector's list state and snapper layout info are
 * created here and shared with its NamedHorScrollSelector, so the submit handler can read back the
 * value each has snapped to. On submit both values go to the view model, then an ad is offered and
 * the screen closes.
 */
package com.velmevik.blood.presentation.home.addMeasure.bloodPressure

import android.app.Activity

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

import com.velmevik.blood.MainActivity
import com.velmevik.blood.R
import com.velmevik.blood.presentation.home.addMeasure.AddMeasureScaffold
import com.velmevik.blood.presentation.home.addMeasure.getSelectedValue
import com.velmevik.blood.presentation.home.components.horScrollSelector.NamedHorScrollSelector

import dev.chrisbanes.snapper.rememberLazyListSnapperLayoutInfo

import org.koin.androidx.compose.koinViewModel

@Composable
fun AddBloodPressure(
    viewModel: AddBloodPressureViewModel = koinViewModel(),
    onCloseClick: () -> Unit,
) {
    // The `as` cast needs the local context to be an Activity; it is kept for the ad call after
    // saving.
    val activity = LocalContext.current as Activity
    // The list holds 201 values: 120 sits at index 70 and 80 at index 30, where the two list
    // states start.
    val list = (50..250).toList()
    //"Хай", начальное значение всегда 120
    val hiState = rememberLazyListState(list.indexOf(120))
    val hiSnappingLayoutInfo = rememberLazyListSnapperLayoutInfo(hiState)
    //"Лов", начальное значение всегда 80
    val lowState = rememberLazyListState(list.indexOf(80))
    val lowSnappingLayoutInfo = rememberLazyListSnapperLayoutInfo(lowState)

    AddMeasureScaffold(
        titleResId = R.string.add_blood_pressure_title,
        onCloseClick = onCloseClick,
        actionResId = R.string.add_bp_action,
        onSubmit = {
            val hi = hiSnappingLayoutInfo.getSelectedValue(list)
            val lo = lowSnappingLayoutInfo.getSelectedValue(list)
            if (hi != null && lo != null) {
                // The value the scaffold passes to onSubmit is stored as the measurement
                // timestamp.
                viewModel.saveBloodPressure(it, hi, lo) // Сохранить данные
                (activity as? MainActivity)?.showInterAd()
                // Closing happens only when both selectors report a value; otherwise submit does
                // nothing and the screen stays open.
                onCloseClick()
            }
        }
    ) {
        NamedHorScrollSelector(
            startTextId = R.string.sys,
            endTextId = R.string.sys_unit,
            values = list,
            lazyListState = hiState,
            snapperLayoutInfo = hiSnappingLayoutInfo
        )
        NamedHorScrollSelector(
            modifier = Modifier.padding(top = 32.dp),
            startTextId = R.string.dia,
            endTextId = R.string.dia_unit,
            values = list,
            lazyListState = lowState,
            snapperLayoutInfo = lowSnappingLayoutInfo
        )
    }
} //AddBloodPressure()
