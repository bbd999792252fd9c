/*
 * Has the shape of a DataStore edit lambda and stores true under isFirstMeasureAddedKey, so
 * running it again changes nothing.
 */
package com.velmevik.blood.data.user

import androidx.datastore.preferences.core.MutablePreferences

private class SetFirstMeasureAddedEdit : suspend (MutablePreferences) -> Unit {

    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[UserPreferences.isFirstMeasureAddedKey] = true
    }
}
