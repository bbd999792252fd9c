/*
 * Feeds the shared IntUnitScreen the height title, the cm and inch labels and the choosable
 * values, using a ViewModel from Koin unless the caller passes one.
 */
package com.velmevik.blood.presentation.profile.intUnit.height

import androidx.compose.runtime.Composable
import com.velmevik.blood.R
import com.velmevik.blood.presentation.profile.intUnit.IntUnitScreen
import org.koin.androidx.compose.koinViewModel

@Composable
fun HeightScreen(
    model: HeightViewModel = koinViewModel(),
    onSubmitClick: () -> Unit,
) {
    IntUnitScreen(
        titleRes = R.string.height_title,
        viewModel = model,
        metricUnitName = R.string.cm,
        imperialUnitName = R.string.inch,
        values = (40..240).toList(),
        defaultValue = 168,
        onSubmitClick = onSubmitClick
    )
}
