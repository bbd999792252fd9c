/*
 * Chooses what the today's-measurement card shows based on a MeasurementState and passes it, with
 * the click callbacks, to TodayMeasurements. While loading, the card body is empty. When a
 * measurement exists, it goes to the caller's hasMeasurementContent slot. When there is no data, a
 * grey "no measurements" text appears. The card reports where its tip targets sit on screen, and
 * those bounds are forwarded to SummaryViewModel.
 */
package com.velmevik.blood.presentation.home.summary.todayMeasurement

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp

import com.velmevik.blood.R
import com.velmevik.blood.data.measurementDB.entity.Measurement
import com.velmevik.blood.data.repository.HasMeasurement
import com.velmevik.blood.data.repository.MeasurementLoading
import com.velmevik.blood.data.repository.MeasurementState
import com.velmevik.blood.data.repository.NoData
import com.velmevik.blood.presentation.design.theme.neutral
import com.velmevik.blood.presentation.home.summary.components.TodayMeasurements
import com.velmevik.blood.presentation.home.summary.root.SummaryViewModel

@Composable
fun TodayMeasurement(
    viewModel: SummaryViewModel,
    todayMeasurement: MeasurementState,
    titleResId: Int,
    textResId: Int,
    onTrackClick: () -> Unit,
    onNewMeasureClick: () -> Unit,
    hasMeasurementContent: @Composable (Measurement) -> Unit
) {
    // Each branch returns a composable lambda instead of emitting UI here, so TodayMeasurements
    // draws the chosen body inside its own layout.
    val content: @Composable () -> Unit = when (todayMeasurement) {
        is MeasurementLoading -> {
            { }
        }
        is HasMeasurement -> {
            { hasMeasurementContent(todayMeasurement.measurement) }
        }
        is NoData -> {
            {
                Text(
                    text = stringResource(R.string.summary_no_measurements),
                    color = neutral,
                    fontSize = 15.sp
                )
            }
        }
    }

    // Only the add-blood-pressure bounds also carry textResId. The statistics-tip bounds are saved
    // with just the rectangle and radius.
    TodayMeasurements(
        titleResId = titleResId,
        onTrackClick = onTrackClick,
        onActionClick = onNewMeasureClick,
        textResId = textResId,
        saveAddBloodPressureBounds = { boundsInRootRect, targetRadius ->
            viewModel.saveAddBloodPressureTipsBounds(boundsInRootRect, targetRadius, textResId)
        },
        saveTrackFullStatisticsTipsBounds = { boundsInRootRect, targetRadius ->
            viewModel.saveTrackFullStatisticsTipsBounds(boundsInRootRect, targetRadius)
        },
        content = content
    )
}
