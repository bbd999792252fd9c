/*
 * Callback that takes a MeasurementType and forwards it unchanged to navigateToAddMeasurement, the
 * same call HistoryListAddMeasureClick makes.
 */
package com.velmevik.blood.presentation.home.root

import androidx.navigation.NavHostController
import com.velmevik.blood.domain.measurement.MeasurementType

internal class TrackAddMeasureClick(
    private val navController: NavHostController,
) : (MeasurementType) -> Unit {

    override fun invoke(type: MeasurementType) {
        navController.navigateToAddMeasurement(type)
    }

}
