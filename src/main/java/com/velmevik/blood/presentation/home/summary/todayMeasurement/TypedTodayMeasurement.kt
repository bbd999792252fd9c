/*
 * Renders the home summary's "today" card for one measurement kind by delegating to
 * TodayMeasurement with settings chosen for that kind. The type comes from the MeasurementState.
 * Two remembered callbacks bind that type into the track and new-measure handlers. A `when` then
 * supplies the title and action string resources and a lambda that casts the measurement to its
 * entity class and draws it.
 */
package com.velmevik.blood.presentation.home.summary.todayMeasurement

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.velmevik.blood.R
import com.velmevik.blood.data.measurementDB.entity.BOMeasurement
import com.velmevik.blood.data.measurementDB.entity.BPMeasurement
import com.velmevik.blood.data.measurementDB.entity.HRMeasurement
import com.velmevik.blood.data.measurementDB.entity.TempMeasurement
import com.velmevik.blood.data.repository.MeasurementState
import com.velmevik.blood.domain.measurement.MeasurementType
import com.velmevik.blood.presentation.home.summary.root.SummaryViewModel
import com.velmevik.blood.presentation.home.summary.todayMeasurement.hasMeasurement.BOTodayMeasurement
import com.velmevik.blood.presentation.home.summary.todayMeasurement.hasMeasurement.BPTodayMeasurement
import com.velmevik.blood.presentation.home.summary.todayMeasurement.hasMeasurement.HRTodayMeasurement
import com.velmevik.blood.presentation.home.summary.todayMeasurement.hasMeasurement.TempTodayMeasurement

/**
 * Callers pass type-agnostic handlers taking a MeasurementType, and this function narrows them to
 * no-argument callbacks for the card.
 */
@Composable
fun TypedTodayMeasurement(
    viewModel: SummaryViewModel,
    todayMeasurement: MeasurementState,
    onTrackClick: (MeasurementType) -> Unit,
    onNewMeasureClick: (MeasurementType) -> Unit,
) {
    val measurementType = todayMeasurement.measurementType
    // Keyed on both the handler and the type, so the lambda keeps its identity across
    // recompositions and is rebuilt only when either key changes; a fresh lambda each time would
    // defeat TodayMeasurement's skipping of unchanged parameters.
    val trackMeasurementCallback = remember(onTrackClick, measurementType) { { onTrackClick(measurementType) } }
    val newMeasurementCallback = remember(onNewMeasureClick, measurementType) { { onNewMeasureClick(measurementType) } }
    // A single full-width modifier is shared by whichever per-type renderer ends up being
    // composed.
    val modifier = Modifier.fillMaxWidth()

    // Each branch differs only in its string resources and renderer; the callbacks and view model
    // are passed through unchanged.
    when (measurementType) {
        MeasurementType.HeartRate -> {
            // The cast assumes a HeartRate state always carries an HRMeasurement; any other entity
            // type would throw ClassCastException when the content is drawn.
            TodayMeasurement(
                viewModel = viewModel,
                todayMeasurement = todayMeasurement,
                titleResId = R.string.summary_hr_title,
                textResId = R.string.add_hr_action,
                onTrackClick = trackMeasurementCallback,
                onNewMeasureClick = newMeasurementCallback,
                hasMeasurementContent = { measurement ->
                    HRTodayMeasurement(modifier, measurement as HRMeasurement)
                }
            )
        }
        // Same pattern as HeartRate, but expects a BPMeasurement for the blood pressure card.
        MeasurementType.BloodPressure -> {
            TodayMeasurement(
                viewModel = viewModel,
                todayMeasurement = todayMeasurement,
                titleResId = R.string.summary_bp_title,
                textResId = R.string.add_bp_action,
                onTrackClick = trackMeasurementCallback,
                onNewMeasureClick = newMeasurementCallback,
                hasMeasurementContent = { measurement ->
                    BPTodayMeasurement(modifier, measurement as BPMeasurement)
                }
            )
        }
        // Expects a BOMeasurement and uses the blood oxygen title and action strings.
        MeasurementType.BloodOxygen -> {
            TodayMeasurement(
                viewModel = viewModel,
                todayMeasurement = todayMeasurement,
                titleResId = R.string.summary_bo_title,
                textResId = R.string.add_bo_action,
                onTrackClick = trackMeasurementCallback,
                onNewMeasureClick = newMeasurementCallback,
                hasMeasurementContent = { measurement ->
                    BOTodayMeasurement(modifier, measurement as BOMeasurement)
                }
            )
        }
        // Expects a TempMeasurement; any MeasurementType not matched by these four branches
        // reaches the empty else, so no card is composed for it.
        MeasurementType.Temperature -> {
            TodayMeasurement(
                viewModel = viewModel,
                todayMeasurement = todayMeasurement,
                titleResId = R.string.summary_temp_title,
                textResId = R.string.add_temp_action,
                onTrackClick = trackMeasurementCallback,
                onNewMeasureClick = newMeasurementCallback,
                hasMeasurementContent = { measurement ->
                    TempTodayMeasurement(modifier, measurement as TempMeasurement)
                }
            )
        }
        else -> {}
    }
}
