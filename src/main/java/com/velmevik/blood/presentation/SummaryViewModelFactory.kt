/*
 * Builds SummaryViewModel for Koin by resolving its four dependencies from the supplied scope: the
 * premium status provider, the heart-rate measurement DAO, the tips repository and the
 * measurements repository. Unlike the home factory, it also hands the DAO over directly.
 */
package com.velmevik.blood.presentation

import androidx.lifecycle.ViewModel
import com.velmevik.blood.data.measurementDB.dao.HRMeasurementDao
import com.velmevik.blood.data.repository.MeasurementsRepository
import com.velmevik.blood.data.repository.TipsRepository
import com.velmevik.blood.presentation.home.summary.root.SummaryViewModel
import com.velmevik.platforms.premium.abstractions.PremiumStatusProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SummaryViewModelFactory : (Scope, ParametersHolder) -> ViewModel {
    /**
     * The arguments are positional, so their order must match SummaryViewModel's constructor, and
     * the parameters holder is not read.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ViewModel =
        SummaryViewModel(
            scope.get<PremiumStatusProvider>(),
            scope.get<HRMeasurementDao>(),
            scope.get<TipsRepository>(),
            scope.get<MeasurementsRepository>()
        )
}
