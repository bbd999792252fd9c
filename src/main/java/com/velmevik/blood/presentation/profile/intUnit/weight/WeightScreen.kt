/*
 * Sets up the shared IntUnitScreen for weight in kg or lbs. It wraps submit so that, when hosted
 * by MainActivity, an interstitial ad is shown first, then the profile is marked complete and the
 * caller's callback runs.
 */
package com.velmevik.blood.presentation.profile.intUnit.weight

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.velmevik.blood.MainActivity
import com.velmevik.blood.R
import com.velmevik.blood.presentation.profile.intUnit.IntUnitScreen
import org.koin.androidx.compose.koinViewModel

@Composable
fun WeightScreen(
    model: WeightViewModel = koinViewModel(),
    onSubmitClick: () -> Unit,
) {
    // Requires the composition's context to be an Activity; any other context makes this cast
    // throw.
    val activity = LocalContext.current as Activity

    IntUnitScreen(
        titleRes = R.string.weight_title,
        viewModel = model,
        metricUnitName = R.string.kg,
        imperialUnitName = R.string.lbs,
        values = (30..500).toList(),
        defaultValue = 70,
        onSubmitClick = {
            if (activity is MainActivity) {
                activity.showInterAd()
            }
            model.markProfileComplete()
            onSubmitClick()
        }
    )
}
