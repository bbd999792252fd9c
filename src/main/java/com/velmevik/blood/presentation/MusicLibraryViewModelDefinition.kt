/*
 * Builds a MusicLibraryViewModel for Koin from a MusicRepository and a TipsRepository resolved in
 * the given scope.
 */
package com.velmevik.blood.presentation

import androidx.lifecycle.ViewModel
import com.velmevik.blood.data.repository.TipsRepository
import com.velmevik.blood.domain.music.MusicRepository
import com.velmevik.blood.presentation.home.insights.music.MusicLibraryViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class MusicLibraryViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        // The music source is passed as the parameter named repository, while tips arrive
        // separately, so both must be registered in the scope for invoke to succeed.
        return MusicLibraryViewModel(
            repository = scope.get<MusicRepository>(),
            tipsRepository = scope.get<TipsRepository>()
        )
    }
}
