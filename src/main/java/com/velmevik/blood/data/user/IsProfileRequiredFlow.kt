package com.velmevik.blood.data.user

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [Flow] that converts the [Preferences] in the given [flow] to a [Boolean]
 * representing whether user needs to fill in their profile.
 */
internal class IsProfileRequiredFlow(private val flow: Flow<Preferences>) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Nothing is deduplicated here; an unchanged flag is re-emitted whenever any other
        // preference changes.
        flow.collect(IsProfileRequiredCollector(collector))
    }
}
