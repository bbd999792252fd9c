/*
 * Has the shape of a DataStore edit lambda and adds one to the count stored under
 * hrMeasureCountKey.
 */
package com.velmevik.blood.data.user

import androidx.datastore.preferences.core.MutablePreferences

private class HrMeasureCountIncrement : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        // A missing count is treated as zero
        val count = preferences[UserPreferences.hrMeasureCountKey] ?: 0
        // For example, a stored 4 becomes 5.
        preferences[UserPreferences.hrMeasureCountKey] = count + 1
    }
}
