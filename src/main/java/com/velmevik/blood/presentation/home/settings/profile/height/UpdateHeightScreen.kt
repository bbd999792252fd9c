/*
 * Shows the height editor by passing the shared integer-unit screen a Koin-supplied height view
 * model, cm and inch labels, and the values 40 to 240 inclusive (201 entries) with 168 preset.
 */
package com.velmevik.blood.presentation.home.settings.profile.height

import androidx.compose.runtime.Composable
import com.velmevik.blood.R
import com.velmevik.blood.presentation.home.settings.profile.UpdateIntUnitScreen
import com.velmevik.blood.presentation.profile.intUnit.height.HeightViewModel
import org.koin.androidx.compose.koinViewModel

@Composable
fun UpdateHeightScreen(
    model: HeightViewModel = koinViewModel(),
    onCloseClick: () -> Unit
) {
    // Submit reuses onCloseClick, so submitting leaves the screen the same way closing does.
    UpdateIntUnitScreen(
        titleResId = R.string.height,
        viewModel = model,
        metricUnitName = R.string.cm,
        imperialUnitName = R.string.inch,
        values = (40..240).toList(),
        defaultValue = 168,
        onCloseClick = onCloseClick,
        onSubmitClick = onCloseClick
    )
}
