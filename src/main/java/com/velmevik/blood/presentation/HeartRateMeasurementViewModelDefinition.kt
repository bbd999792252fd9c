/*
 * Wires a HeartRateMeasurementViewModel for Koin, passing it the Application, a PulseMeasurer, the
 * heart-rate measurement DAO, an analytics logger, UserPreferences and the tips repository, all
 * resolved from one scope.
 */
package com.velmevik.blood.presentation

import android.app.Application
import androidx.lifecycle.ViewModel
import com.velmevik.blood.data.measurementDB.dao.HRMeasurementDao
import com.velmevik.blood.data.repository.TipsRepository
import com.velmevik.blood.data.user.UserPreferences
import com.velmevik.blood.presentation.home.hrMeasurement.measurement.model.HeartRateMeasurementViewModel
import com.velmevik.platforms.analytics.log.AllAnalyticsLogger
import com.velmevik.pulse.core.PulseMeasurer
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Matches Koin's definition shape, a function from a scope and its parameters to a ViewModel, so
 * an instance can be registered directly as a view model factory.
 */
class HeartRateMeasurementViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        // Each scope.get looks up one type in Koin, in argument order; if any of the six is
        // unregistered the lookup throws and no view model is returned.
        return HeartRateMeasurementViewModel(
            appContext = scope.get<Application>(),
            pulseMeasurer = scope.get<PulseMeasurer>(),
            hrMeasurementDao = scope.get<HRMeasurementDao>(),
            allAnalyticsLogger = scope.get<AllAnalyticsLogger>(),
            userPreferences = scope.get<UserPreferences>(),
            tipsRepository = scope.get<TipsRepository>()
        )
    }
}
