/*
 * Turns an article click into navigation on the bottom sheet's nav controller, which opens that
 * article's details route.
 */
package com.velmevik.blood.presentation.home.root

import androidx.navigation.NavHostController
import com.velmevik.blood.data.articles.model.Article
import com.velmevik.blood.presentation.home.insights.articles.details.asArticleDetailsRoute

internal class HomeScreenArticleClick(private val bottomSheetNavController: NavHostController) : (Article) -> Unit {
  override fun invoke(article: Article) {
    // The article is mapped to its details route first.
    bottomSheetNavController.navigate(article.asArticleDetailsRoute())
  }
}
