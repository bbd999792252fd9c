package com.velmevik.blood.data.user

import androidx.datastore.preferences.core.Preferences
import com.velmevik.blood.domain.user.Gender
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [FlowCollector] which takes a collector of type [Gender] and converts input
 * values of type [Preferences] to user's gender.
 *
 * @see [GenderFlow]
 */
internal class GenderCollector(private val collector: FlowCollector<Gender>) :
    FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        // Stored as a Gender ordinal, so reordering constants changes saved meanings; a missing or
        // out-of-range value such as -1 becomes Undefined.
        val gender = value[UserPreferences.genderKey]?.let {
            Gender.values().getOrNull(it)
        } ?: Gender.Undefined
        collector.emit(gender)
    }
}
