package com.velmevik.blood.data.user

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * Mirrors each emitted count into preferences.temperatureMeasureCount; the last emitted value
 * wins.
 */
private class TemperatureMeasureCountMirrorCollector(
    private val preferences: UserPreferences
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        preferences.temperatureMeasureCount = value
    }
}

/**
 * A [FlowCollector] that takes a collector of type [Int] and converts input
 * values of type [Preferences] to user's temperature measurements count.
 *
 * @see [TemperatureMeasureCountFlow]
 */
internal class TemperatureMeasureCountCollector(private val collector: FlowCollector<Int>) :
    FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        // A missing key means no measurements are recorded yet, so the count starts at 0 rather
        // than null.
        collector.emit(value[UserPreferences.temperatureMeasureCountKey] ?: 0)
    }
}
