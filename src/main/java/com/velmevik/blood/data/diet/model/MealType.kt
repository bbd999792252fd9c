/*
 * Declares the three meal types read from recipe JSON and maps each one to its display string
 * resource.
 */
package com.velmevik.blood.data.diet.model

import com.velmevik.blood.R
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Recipe's "meal_type"; the JSON spells it in lower case.
 */
@Serializable
enum class MealType {
    @SerialName("breakfast")
    Breakfast,
    @SerialName("lunch")
    Lunch,
    @SerialName("dinner")
    Dinner
}

/**
 * The when is exhaustive, so a new MealType will not compile until it is given a string.
 */
fun MealType.toTextResId(): Int = when (this) {
    MealType.Breakfast -> R.string.meal_type_breakfast
    MealType.Lunch -> R.string.meal_type_lunch
    MealType.Dinner -> R.string.meal_type_dinner
}
