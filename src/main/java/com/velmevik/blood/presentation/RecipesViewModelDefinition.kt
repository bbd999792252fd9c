/*
 * Builds a RecipesViewModel for Koin from the RecipesRepository and TipsRepository resolved in the
 * given scope.
 */
package com.velmevik.blood.presentation

import androidx.lifecycle.ViewModel
import com.velmevik.blood.data.diet.RecipesRepository
import com.velmevik.blood.data.repository.TipsRepository
import com.velmevik.blood.presentation.home.insights.recipe.RecipesViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class RecipesViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        // The two repositories are resolved separately, so the recipe data and the tip data can
        // each be registered and swapped independently in Koin.
        return RecipesViewModel(
            recipesRepository = scope.get<RecipesRepository>(),
            tipsRepository = scope.get<TipsRepository>()
        )
    }
}
