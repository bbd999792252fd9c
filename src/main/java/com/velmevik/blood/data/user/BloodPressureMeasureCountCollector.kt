/*
 * Copies each Int the flow emits into the bloodPressureMeasureCount property of the given
 * UserPreferences, overwriting the previous value.
 */
package com.velmevik.blood.data.user

import kotlinx.coroutines.flow.FlowCollector

private class BloodPressureMeasureCountCollector(
    private val preferences: UserPreferences
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        preferences.bloodPressureMeasureCount = value
    }
}
