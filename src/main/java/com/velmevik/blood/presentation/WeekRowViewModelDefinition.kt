/*
 * Constructs a WeekRowViewModel for Koin with no dependencies, so neither the scope nor the
 * parameters are consulted and each invoke simply returns a new instance.
 */
package com.velmevik.blood.presentation

import androidx.lifecycle.ViewModel
import com.velmevik.blood.presentation.home.insights.recipe.WeekRowViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class WeekRowViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        return WeekRowViewModel()
    }
}
