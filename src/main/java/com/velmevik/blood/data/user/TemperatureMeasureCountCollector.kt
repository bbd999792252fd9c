package com.velmevik.blood.data.user

import kotlinx.coroutines.flow.FlowCollector

/**
 * Mirrors each emitted count into preferences.temperatureMeasureCount; the last emitted value
 * wins.
 */
private class TemperatureMeasureCountCollector(
    private val preferences: UserPreferences
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        preferences.temperatureMeasureCount = value
    }
}
