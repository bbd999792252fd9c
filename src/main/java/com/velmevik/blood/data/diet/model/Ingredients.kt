package com.velmevik.blood.data.diet.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * One ingredient line of a recipe; amount may be absent.
 */
@Parcelize
@Serializable
data class Ingredients(
    val ingredient: String,
    val amount: String? = null
) : Parcelable
