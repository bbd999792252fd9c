/*
 * Builds a BirthViewModel for Koin from the UserPreferences found in the resolving scope; every
 * call to invoke constructs a fresh view model around that resolved instance.
 */
package com.velmevik.blood.presentation

import androidx.lifecycle.ViewModel
import com.velmevik.blood.data.user.UserPreferences
import com.velmevik.blood.presentation.profile.birth.BirthViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class BirthViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        return BirthViewModel(
            userPreferences = scope.get<UserPreferences>()
        )
    }
}
