package com.velmevik.blood.data.user

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [FlowCollector] that takes a collector of type [Boolean] and converts input
 * values of type [Preferences] to a boolean flag showing whether user has at least 1 measure.
 *
 * @see [IsFirstMeasureAddedFlow]
 */
internal class IsFirstMeasureAddedCollector(private val collector: FlowCollector<Boolean>) :
    FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        // Until the key is written, the flag reads false, treating a fresh store as having no
        // measures.
        collector.emit(value[UserPreferences.isFirstMeasureAddedKey] ?: false)
    }
}
