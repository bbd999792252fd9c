/*
 * Builds a WeightViewModel for Koin from the UserPreferences resolved in the given scope; every
 * invoke call constructs a new view model around that resolved instance.
 */
package com.velmevik.blood.presentation

import androidx.lifecycle.ViewModel
import com.velmevik.blood.data.user.UserPreferences
import com.velmevik.blood.presentation.profile.intUnit.weight.WeightViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class WeightViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        return WeightViewModel(
            userPreferences = scope.get<UserPreferences>()
        )
    }
}
