/*
 * Copies each Int the flow emits into the hrMeasureCount property of the given UserPreferences,
 * overwriting the previous value.
 */
package com.velmevik.blood.data.user

import kotlinx.coroutines.flow.FlowCollector

private class HrMeasureCountCollector(
    private val preferences: UserPreferences
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        preferences.hrMeasureCount = value
    }
}
