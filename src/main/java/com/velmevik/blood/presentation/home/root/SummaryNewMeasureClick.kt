/*
 * Starts adding a measurement of the chosen type. It makes the same call that
 * HistoryListAddMeasureClick makes from the history list.
 */
package com.velmevik.blood.presentation.home.root

import androidx.navigation.NavHostController

import com.velmevik.blood.domain.measurement.MeasurementType

internal class SummaryNewMeasureClick(
    private val navController: NavHostController,
) : (MeasurementType) -> Unit {

    override fun invoke(measurementType: MeasurementType) {
        navController.navigateToAddMeasurement(
            measurementType,
        )
    }
}
