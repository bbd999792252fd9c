package com.velmevik.blood.data.user

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [Flow] which converts the [Preferences] in the given [flow] to a [Long]
 * representing timestamp of the birth date of the user.
 */
internal class BirthdayFlow(private val flow: Flow<Preferences>) : Flow<Long?> {

    override suspend fun collect(collector: FlowCollector<Long?>) {
        // Emissions are nullable because an unset birthday has no default and passes through as
        // null.
        flow.collect(BirthdayCollector(collector))
    }
}
