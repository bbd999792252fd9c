/*
 * Shows the weight editor by passing the shared integer-unit screen a Koin-supplied weight view
 * model, kg and lbs labels, and the values 30 to 500 inclusive (471 entries) with 70 preset.
 */
package com.velmevik.blood.presentation.home.settings.profile.weight

import androidx.compose.runtime.Composable
import com.velmevik.blood.R
import com.velmevik.blood.presentation.home.settings.profile.UpdateIntUnitScreen
import com.velmevik.blood.presentation.profile.intUnit.weight.WeightViewModel
import org.koin.androidx.compose.koinViewModel

@Composable
fun UpdateWeightScreen(
    model: WeightViewModel = koinViewModel(),
    onCloseClick: () -> Unit
) {
    // Both close and submit call onCloseClick, so either action dismisses the screen.
    UpdateIntUnitScreen(
        titleResId = R.string.weight,
        viewModel = model,
        metricUnitName = R.string.kg,
        imperialUnitName = R.string.lbs,
        values = (30..500).toList(),
        defaultValue = 70,
        onCloseClick = onCloseClick,
        onSubmitClick = onCloseClick
    )
}
