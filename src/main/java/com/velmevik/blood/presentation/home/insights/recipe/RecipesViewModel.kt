/*
 * Holds the recipe screen's state, which starts as Loading and receives the outcome of a recipe
 * fetch that begins as soon as the view model is created. Recipe bounds for a tip are handed
 * straight to the tips repository.
 */
package com.velmevik.blood.presentation.home.insights.recipe

import androidx.compose.ui.geometry.Rect
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velmevik.blood.data.diet.RecipesRepository
import com.velmevik.blood.data.diet.model.Recipe
import com.velmevik.blood.data.repository.TipsRepository
import com.velmevik.blood.domain.dataLoading.Loading
import com.velmevik.blood.domain.dataLoading.UIState
import com.velmevik.blood.presentation.common.contentLoading.launchConsumingResultAsState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class RecipesViewModel(
    private val recipesRepository: RecipesRepository,
    private val tipsRepository: TipsRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow<UIState>(Loading)
    val uiState: StateFlow<UIState> = _uiState.asStateFlow()

    init {
        loadData()
    }

    /**
     * Public so the screen can call it again, for example to retry; each call launches a new fetch
     * in viewModelScope that writes into the same uiState.
     */
    fun loadData() {
        viewModelScope.launchConsumingResultAsState(_uiState) {
            recipesRepository.getRecipes()
        }
    }

    fun saveTryBestRecipesBounds(boundsInRootRect: Rect, cornersRadius: Float, recipe: Recipe) {
        tipsRepository.saveTryBestRecipesBounds(boundsInRootRect, cornersRadius, recipe)
    }
}
