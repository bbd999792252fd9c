package com.velmevik.blood.data.user

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [FlowCollector] which takes a collector of type [Long] and converts input
 * values of type [Preferences] to user's birth date timestamp.
 *
 * @see [BirthdayFlow]
 */
internal class BirthdayCollector(private val collector: FlowCollector<Long?>) :
    FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        // There is no fallback here: a missing key emits null, leaving callers to handle an
        // unknown birth date.
        collector.emit(value[UserPreferences.birthdayKey])
    }
}
