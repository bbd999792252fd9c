/*
 * Opens a recipe's details. The recipe is serialized to JSON and URI-encoded here, then turned
 * into the recipeDetails route.
 */
package com.velmevik.blood.presentation.home.root

import android.net.Uri

import androidx.navigation.NavHostController

import com.velmevik.blood.data.diet.model.Recipe
import com.velmevik.blood.presentation.home.insights.recipe.details.asRecipeDetailsRoute

import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal class InsightsRecipeClick(
    private val navController: NavHostController,
) : (Recipe) -> Unit {

    override fun invoke(recipe: Recipe) {
        // Uri.encode escapes "/" and other reserved characters, so the JSON fits in one path
        // segment.
        val encoded = Uri.encode(Json.encodeToString(recipe))
        val route = encoded.asRecipeDetailsRoute()

        navController.navigate(route)
    }
}
