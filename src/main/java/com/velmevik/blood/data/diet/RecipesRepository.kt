/*
 * Fetches every recipe from the content API and wraps the outcome in Res through asResult.
 */
package com.velmevik.blood.data.diet

import com.velmevik.blood.data.diet.model.Recipe
import com.velmevik.blood.data.network.client.PulseHealthApiService
import com.velmevik.blood.data.result.Res
import com.velmevik.blood.data.result.asResult

class RecipesRepository(private val apiService: PulseHealthApiService) {
    suspend fun getRecipes(): Res<List<Recipe>> = asResult { apiService.getAllRecipes().recipes }
}
