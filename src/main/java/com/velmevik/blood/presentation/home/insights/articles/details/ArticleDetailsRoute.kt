/*
 * Defines the article details destination and the route that reaches it. The whole article travels
 * as URI-encoded JSON in a single path argument.
 */
package com.velmevik.blood.presentation.home.insights.articles.details

import android.net.Uri
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.velmevik.blood.data.articles.model.Article
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * This prefix is shared by the route pattern and by the routes that are built, so the two stay
 * matched.
 */
private const val articleDetailsRoute = "articleDetails"

/**
 * The article travels in the route as JSON, which ArticleParamType decodes.
 */
fun Article.asArticleDetailsRoute(): String =
    "$articleDetailsRoute/${Uri.encode(Json.encodeToString(this))}"

fun NavGraphBuilder.articleDetailsRoute(navController: NavHostController) {
    // If the arguments bundle or the decoded article is missing, requireNotNull or !! throws when
    // the screen composes.
    composable(
        "$articleDetailsRoute/{article}",
        arguments = listOf(navArgument("article") { type = ArticleParamType })
    ) { entry ->
        ArticleDetailScreen(
            article = ArticleParamType.get(requireNotNull(entry.arguments), "article")!!,
            onBackClick = { navController.popBackStack() }
        )
    }
}
