package com.velmevik.blood.presentation

import android.app.Application
import androidx.lifecycle.ViewModel
import com.velmevik.blood.data.user.UserPreferences
import com.velmevik.blood.presentation.home.export.ExportViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Supplies the Application and UserPreferences from the Koin scope to a new ExportViewModel, so
 * the view model has both app context and stored user settings at creation.
 */
class ExportViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        // Both dependencies resolve before the constructor runs, and a missing registration for
        // either stops construction.
        return ExportViewModel(
            appContext = scope.get<Application>(),
            userPreferences = scope.get<UserPreferences>()
        )
    }
}
