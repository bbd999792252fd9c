/*
 * Defines the recipe details destination. Unlike the article and player routes, its route builder
 * takes a string that was encoded earlier.
 */
package com.velmevik.blood.presentation.home.insights.recipe.details

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.navArgument

private const val recipeDetailsRoute = "recipeDetails"

/**
 * Called on the recipe's URI-encoded JSON, which RecipeParamType decodes.
 */
fun String.asRecipeDetailsRoute(): String = "$recipeDetailsRoute/$this"

fun NavGraphBuilder.recipeDetailsRoute(navController: NavHostController) {
    // If the arguments bundle or the decoded recipe is missing, requireNotNull or !! throws when
    // the screen composes.
    composable(
        "$recipeDetailsRoute/{recipe}",
        arguments = listOf(navArgument("recipe") { type = RecipeParamType })
    ) { entry ->
        RecipeDetailsScreen(
            recipe = RecipeParamType.get(requireNotNull(entry.arguments), "recipe")!!,
            onBackClick = { navController.popBackStack() }
        )
    }
}
