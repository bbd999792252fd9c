/*
 * Has the shape of a DataStore edit lambda and writes the given Int under heightKey, replacing any
 * earlier value without a range check.
 */
package com.velmevik.blood.data.user

import androidx.datastore.preferences.core.MutablePreferences

private class SaveHeightEdit(private val value: Int) : suspend (MutablePreferences) -> Unit {

    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[UserPreferences.heightKey] = value
    }
}
