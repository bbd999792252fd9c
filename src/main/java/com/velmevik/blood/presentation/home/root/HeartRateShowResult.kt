/*
 * Callback that takes a result id and opens the heart-rate result route built from that id by
 * asHRResultStateRoute.
 */
package com.velmevik.blood.presentation.home.root

import androidx.navigation.NavHostController
import com.velmevik.blood.presentation.home.hrMeasurement.state.asHRResultStateRoute

internal class HeartRateShowResult(
    private val navController: NavHostController,
) : (Long) -> Unit {

    override fun invoke(resultId: Long) {
        // Replace the measurement screen with its result screen
        navController.navigate(asHRResultStateRoute(resultId)) {
            // With inclusive = true the hrMeasure entry itself is popped too, so Back from the
            // result skips the measurement screen.
            popUpTo("hrMeasure") { inclusive = true }
        }
    }

}
