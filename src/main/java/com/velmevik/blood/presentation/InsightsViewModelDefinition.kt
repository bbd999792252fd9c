/*
 * Gives a new InsightsViewModel the PremiumStatusProvider and TipsRepository found in the Koin
 * scope, linking the view model to premium status and tip data.
 */
package com.velmevik.blood.presentation

import androidx.lifecycle.ViewModel
import com.velmevik.blood.data.repository.TipsRepository
import com.velmevik.blood.presentation.home.insights.InsightsViewModel
import com.velmevik.platforms.premium.abstractions.PremiumStatusProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class InsightsViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        // Named arguments bind each resolved dependency to its constructor parameter by name, so
        // reordering those parameters does not break this call.
        return InsightsViewModel(
            premiumStatusProvider = scope.get<PremiumStatusProvider>(),
            tipsRepository = scope.get<TipsRepository>()
        )
    }
}
