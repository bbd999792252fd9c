/*
 * Holds the article-loading state: a UIState flow starts as Loading and is filled from
 * ArticleRepository by a fetch launched at construction.
 */
package com.velmevik.blood.presentation.home.insights.articles

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velmevik.blood.domain.article.ArticleRepository
import com.velmevik.blood.domain.dataLoading.Loading
import com.velmevik.blood.domain.dataLoading.UIState
import com.velmevik.blood.presentation.common.contentLoading.launchConsumingResultAsState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class ArticlesViewModel(
    private val articleRepository: ArticleRepository
) : ViewModel() {

    /**
     * Loading is the right start value because init launches the fetch immediately.
     */
    private val _uiState = MutableStateFlow<UIState>(Loading)
    val uiState: StateFlow<UIState> = _uiState.asStateFlow()

    init {
        loadData()
    }

    fun loadData() {
        // Only this call gets the mutable flow; everything outside observes the read-only uiState.
        viewModelScope.launchConsumingResultAsState(_uiState) {
            articleRepository.getArticles()
        }
    }
}
