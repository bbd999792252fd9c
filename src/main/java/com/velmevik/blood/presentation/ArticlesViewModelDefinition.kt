package com.velmevik.blood.presentation

import androidx.lifecycle.ViewModel
import com.velmevik.blood.domain.article.ArticleRepository
import com.velmevik.blood.presentation.home.insights.articles.ArticlesViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Resolves an ArticleRepository from the Koin scope and hands it to a new ArticlesViewModel, so
 * the repository's scope registration decides which instance each view model receives.
 */
class ArticlesViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        // scope.get throws if no ArticleRepository is registered, so the view model is never built
        // half-wired.
        return ArticlesViewModel(articleRepository = scope.get<ArticleRepository>())
    }
}
