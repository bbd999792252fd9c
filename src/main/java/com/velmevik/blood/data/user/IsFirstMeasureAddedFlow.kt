package com.velmevik.blood.data.user

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [Flow] that converts the [Preferences] in the given [flow] to a [Boolean]
 * representing whether user has at least 1 measure.
 */
internal class IsFirstMeasureAddedFlow(private val flow: Flow<Preferences>) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Collection is forwarded upstream, so each collect call starts a new collection of the
        // preferences flow.
        flow.collect(IsFirstMeasureAddedCollector(collector))
    }
}
