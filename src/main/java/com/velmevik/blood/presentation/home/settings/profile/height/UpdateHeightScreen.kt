package com.velmevik.blood.presentation.home.settings.profile.height

import androidx.compose.runtime.Composable
import com.velmevik.blood.R
import com.velmevik.blood.presentation.home.settings.profile.UpdateIntUnitScreen
import com.velmevik.blood.presentation.profile.intUnit.height.HeightViewModel
import org.koin.androidx.compose.koinViewModel

/**
 * The model comes from Koin unless a caller passes one.
 */
@Composable
fun UpdateHeightScreen(
    model: HeightViewModel = koinViewModel(),
    onCloseClick: () -> Unit
) {
    // Back and close both run onCloseClick. The 40..240 range lists 201 values, and the default
    // 168 sits inside it.
    UpdateIntUnitScreen(
        title = R.string.height,
        model = model,
        measurementUnit = R.string.cm,
        fractionUnit = R.string.inch,
        integerRange = (40..240).toList(),
        defaultIntegerValue = 168,
        onCloseClick = onCloseClick,
        onBackClick = onCloseClick
    )
}
