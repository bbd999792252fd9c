package com.velmevik.blood.data.user

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [FlowCollector] that takes a collector of type [Boolean] and converts input
 * values of type [Preferences] to a boolean flag showing whether user needs to fill in their profile.
 *
 * @see [IsProfileRequiredFlow]
 */
internal class IsProfileRequiredCollector(private val collector: FlowCollector<Boolean>) :
    FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        // Defaults to true, so a store without this key asks the user to fill in the profile.
        collector.emit(value[UserPreferences.isProfileRequiredKey] ?: true)
    }
}
