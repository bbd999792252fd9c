package com.velmevik.blood.data.diet.model

import kotlinx.serialization.Serializable

/**
 * Response wrapper of GET recipes: the JSON object holds the list under the key recipes.
 */
@Serializable
data class DietResponse(
    val recipes: List<Recipe>
)
