/*
 * Lists the nutrient kinds; two of them use JSON names that contain spaces.
 */
package com.velmevik.blood.data.diet.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class NutritionFactType {
    Calories,
    @SerialName("Total Fat")
    TotalFat,
    Protein,
    @SerialName("Total Carbohydrate")
    TotalCarbohydrate,
    /**
     * NutritionFact uses this kind as its default when the key is missing.
     */
    Unsupported
}
