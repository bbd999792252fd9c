/*
 * Opens recipe details in the bottom sheet: the recipe is serialized to JSON and embedded in the
 * route string.
 */
package com.velmevik.blood.presentation.home.root

import android.net.Uri
import androidx.navigation.NavHostController
import com.velmevik.blood.data.diet.model.Recipe
import com.velmevik.blood.presentation.home.insights.recipe.details.asRecipeDetailsRoute
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal class HomeScreenRecipeClick(private val bottomSheetNavController: NavHostController) : (Recipe) -> Unit {
  override fun invoke(recipe: Recipe) {
    // Percent-encoding keeps characters such as slashes or question marks in the JSON from
    // splitting the route.
    val recipeJson = Uri.encode(Json.encodeToString(recipe))
    val route = recipeJson.asRecipeDetailsRoute()
    bottomSheetNavController.navigate(route)
  }
}
