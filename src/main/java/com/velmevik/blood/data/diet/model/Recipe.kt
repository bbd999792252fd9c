/*
 * Holds a recipe that is decoded from JSON with snake_case keys and passed between Android
 * components as a Parcelable. Macro values are computed lazily from nutritionFacts: calories keeps
 * the raw text, while carbs, protein and fat are parsed to numbers. A missing fact logs an error
 * and falls back to zero.
 */
package com.velmevik.blood.data.diet.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import timber.log.Timber

/**
 * Only constructor properties are parcelled and serialized, so the lazy values are rebuilt on
 * first access after unparcelling or decoding.
 */
@Parcelize
@Serializable
data class Recipe(
    val id: Long,
    val image: String,
    val title: String,
    val description: String,
    val serves: Int,
    @SerialName("meal_type") val mealType: MealType,
    @SerialName("time_to_make") val timeToMake: String,
    val steps: ArrayList<String> = arrayListOf(),
    val ingredients: List<Ingredients> = emptyList(),
    @SerialName("nutrition_facts")
    val nutritionFacts: List<NutritionFact> = emptyList(),
) : Parcelable {
    val calories: String by lazy {
        // find returns the first Calories fact, so any later duplicates are ignored.
        nutritionFacts.find { it.nutritionFactType == NutritionFactType.Calories }?.let { fact ->
            fact.value
        } ?: run {
            Timber.e("No Calories NutritionFact found in item with id ${id}")
            "0"
        }
    }

    val carbs: Float by lazy {
        getFactTypeValue(NutritionFactType.TotalCarbohydrate)
    }

    val protein: Float by lazy {
        getFactTypeValue(NutritionFactType.Protein)
    }

    val fat: Float by lazy {
        getFactTypeValue(NutritionFactType.TotalFat)
    }

    // Parses the leading number of the fact's value (text before the first space), 0 if missing or unparsable
    private fun getFactTypeValue(factType: NutritionFactType): Float {
        nutritionFacts.find { it.nutritionFactType == factType }?.let { fact ->
            val factValue = fact.value.substringBefore(' ')
            try {
                // For "12.5 g" this returns 12.5f, but "12.5g" throws and falls through to 0.
                return factValue.toFloat()
            } catch (e: NumberFormatException) {
                Timber.e("Can not parse ${fact.originalName} NutritionFact value as $factValue in item with id ${id}")
            }
        } ?: run {
            Timber.e("No ${factType.name} NutritionFact found in item with id ${id}")
        }
        return 0f
    }
}
