package com.velmevik.blood.data.user

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [FlowCollector] that takes a collector of type [Boolean] and converts input
 * values of type [Preferences] to a flag showing whether height units are metric or imperial.
 *
 * @see [IsMetricHeightMeasureUnitsFlow]
 */
internal class IsMetricHeightMeasureUnitsCollector(private val collector: FlowCollector<Boolean>) :
    FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        // Metric is the default: true is emitted until the key is explicitly set, for example to
        // false for imperial.
        collector.emit(value[UserPreferences.isMetricHeightMeasureUnitsKey] ?: true)
    }
}
