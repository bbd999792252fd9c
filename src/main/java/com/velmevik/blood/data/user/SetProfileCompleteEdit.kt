/*
 * Has the shape of a DataStore edit lambda and stores false under isProfileRequiredKey, so running
 * it again changes nothing.
 */
package com.velmevik.blood.data.user

import androidx.datastore.preferences.core.MutablePreferences

private class SetProfileCompleteEdit : suspend (MutablePreferences) -> Unit {

    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[UserPreferences.isProfileRequiredKey] = false
    }
}
