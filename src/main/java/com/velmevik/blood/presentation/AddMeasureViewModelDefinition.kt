/*
 * Creates an AddMeasureViewModel for Koin, with the Application taken from the resolving scope as
 * its only dependency and nothing read from the passed parameters.
 */
package com.velmevik.blood.presentation

import android.app.Application
import androidx.lifecycle.ViewModel
import com.velmevik.blood.presentation.home.addMeasure.AddMeasureViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class AddMeasureViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        return AddMeasureViewModel(appContext = scope.get<Application>())
    }
}
