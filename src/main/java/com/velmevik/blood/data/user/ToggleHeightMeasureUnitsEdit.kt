package com.velmevik.blood.data.user

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Sets the boolean flag selecting the measure units used for height
 * to the given [newValue].
 *
 * @see [UserPreferences.isMetricHeightMeasureUnitsKey]
 */
internal class ToggleHeightMeasureUnitsEdit(private val newValue: Boolean) :
    suspend (MutablePreferences) -> Unit {

    override suspend fun invoke(preferences: MutablePreferences) {
        // Assigns newValue rather than inverting the current flag; writing true also stores the
        // key explicitly.
        preferences[UserPreferences.isMetricHeightMeasureUnitsKey] = newValue
    }
}
