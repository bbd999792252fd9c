/*
 * Holds one nutrient entry, pairing its source name with its kind and its value text, and can be
 * serialized or parceled.
 */
package com.velmevik.blood.data.diet.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The kind falls back to Unsupported when the "nutrition" key is absent.
 */
@Parcelize
@Serializable
data class NutritionFact(
    @SerialName("original_name")
    val originalName: String,
    @SerialName("nutrition")
    val nutritionFactType: NutritionFactType = NutritionFactType.Unsupported,
    val value: String
) : Parcelable
