/*
 * Opens an article's details screen by pushing its route, so Back returns to the screen that was
 * tapped.
 */
package com.velmevik.blood.presentation.home.root

import androidx.navigation.NavHostController

import com.velmevik.blood.data.articles.model.Article
import com.velmevik.blood.presentation.home.insights.articles.details.asArticleDetailsRoute

internal class ArticleClick(
    private val navController: NavHostController,
) : (Article) -> Unit {

    override fun invoke(article: Article) {
        navController.navigate(article.asArticleDetailsRoute())
    }
}
