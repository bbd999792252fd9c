/*
 * Callback that takes a MeasurementType and passes it unchanged to navigateToAddMeasurement on the
 * injected controller, adding no logic of its own.
 */
package com.velmevik.blood.presentation.home.root

import androidx.navigation.NavHostController
import com.velmevik.blood.domain.measurement.MeasurementType

internal class HistoryListAddMeasureClick(
    private val navController: NavHostController,
) : (MeasurementType) -> Unit {

    override fun invoke(type: MeasurementType) {
        navController.navigateToAddMeasurement(type)
    }

}
