/*
 * Builds the home screen's HomeVM for Koin by resolving a premium status provider, the tips
 * repository and the measurements repository from the given scope, passing them in that
 * constructor order.
 */
package com.velmevik.blood.presentation

import androidx.lifecycle.ViewModel
import com.velmevik.blood.data.repository.MeasurementsRepository
import com.velmevik.blood.data.repository.TipsRepository
import com.velmevik.blood.presentation.home.root.HomeVM
import com.velmevik.platforms.premium.abstractions.PremiumStatusProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class HomeViewModelFactory : (Scope, ParametersHolder) -> ViewModel {
    /**
     * The parameters holder is never read, so values passed at injection time have no effect on
     * the created view model.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ViewModel =
        HomeVM(
            scope.get<PremiumStatusProvider>(),
            scope.get<TipsRepository>(),
            scope.get<MeasurementsRepository>()
        )
}
