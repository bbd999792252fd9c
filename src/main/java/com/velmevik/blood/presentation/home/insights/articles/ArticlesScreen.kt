/*
 * Connects an ArticlesViewModel, taken from Koin by default, to ContentLoadingUI and a
 * caller-supplied articles layout.
 */
package com.velmevik.blood.presentation.home.insights.articles

import androidx.compose.runtime.Composable
import com.velmevik.blood.data.articles.model.Article
import com.velmevik.blood.presentation.common.contentLoading.ContentLoadingUI
import org.koin.androidx.compose.koinViewModel

@Composable
fun ArticlesScreen(
    model: ArticlesViewModel = koinViewModel(),
    articlesLayout: @Composable (List<Article>) -> Unit
) {
    // The loaded List<Article> goes straight to the caller's layout, so how articles look is
    // decided outside this screen.
    ContentLoadingUI<List<Article>>(model.uiState, model::loadData) { articles ->
        articlesLayout(articles)
    }
}
