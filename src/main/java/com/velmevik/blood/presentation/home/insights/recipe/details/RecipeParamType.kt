/*
 * Lets a Recipe travel as a navigation argument: put and get store it in a Bundle as a Parcelable,
 * and parseValue reads it from JSON text.
 */
package com.velmevik.blood.presentation.home.insights.recipe.details

import android.os.Build
import android.os.Bundle
import androidx.navigation.NavType
import com.velmevik.blood.data.diet.model.Recipe
import kotlinx.serialization.json.Json

/** [NavType] that passes a [Recipe] as a navigation argument */
object RecipeParamType: NavType<Recipe>(false) {
    override fun get(bundle: Bundle, key: String): Recipe? {
        // On Android 13 (TIRAMISU) and above the typed getParcelable(key, Class) is called; older
        // versions use the single-argument overload.
        return if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            bundle.getParcelable(
                key,
                Recipe::class.java
            )
        } else {
            bundle.getParcelable(key)
        }
    }

    /**
     * Json.decodeFromString throws on malformed text or text that does not match Recipe's fields.
     */
    override fun parseValue(value: String): Recipe = Json.decodeFromString(value)

    override fun put(bundle: Bundle, key: String, value: Recipe) = bundle.putParcelable(key, value)
}
