/*
 * Writes the given flag under the metric weight units key of mutable DataStore preferences.
 */
package com.velmevik.blood.data.user

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun MutablePreferences.setMetricWeightMeasureUnits(newValue: Boolean) {
    this[UserPreferences.isMetricWeightMeasureUnitsKey] = newValue
}
