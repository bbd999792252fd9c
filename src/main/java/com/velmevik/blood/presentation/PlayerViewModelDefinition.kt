/*
 * Builds a PlayerViewModel for Koin, taking the Application and a SavedStateHandle from the
 * resolving scope.
 */
package com.velmevik.blood.presentation

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.velmevik.blood.presentation.home.insights.music.player.PlayerViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class PlayerViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        // Both the Application and the SavedStateHandle must be resolvable from the scope passed
        // in, or the lookup throws before the view model exists.
        return PlayerViewModel(
            appContext = scope.get<Application>(),
            savedStateHandle = scope.get<SavedStateHandle>()
        )
    }
}
