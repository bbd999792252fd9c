/*
 * Builds a GenderViewModel for Koin, passing it the UserPreferences resolved from the scope; every
 * invoke call constructs a new view model around that resolved instance.
 */
package com.velmevik.blood.presentation

import androidx.lifecycle.ViewModel
import com.velmevik.blood.data.user.UserPreferences
import com.velmevik.blood.presentation.profile.gender.GenderViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GenderViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        return GenderViewModel(
            userPreferences = scope.get<UserPreferences>()
        )
    }
}
