/*
 * Has the shape of a DataStore edit lambda and writes the chosen Gender under genderKey.
 */
package com.velmevik.blood.data.user

import androidx.datastore.preferences.core.MutablePreferences

import com.velmevik.blood.domain.user.Gender

private class SaveGenderEdit(
    private val gender: Gender
) : suspend (MutablePreferences) -> Unit {
    /**
     * Saved values depend on the order of Gender's constants, so reordering them changes what
     * earlier saves mean.
     */
    override suspend fun invoke(preferences: MutablePreferences) {
        // Gender is stored by its ordinal
        preferences[UserPreferences.genderKey] = gender.ordinal
    }
}
