package com.velmevik.blood.data.user

import androidx.datastore.preferences.core.Preferences
import com.velmevik.blood.domain.user.Gender
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [Flow] which converts the [Preferences] in the given [flow] to a [Gender]
 * representing the gender of the user.
 */
internal class GenderFlow(private val flow: Flow<Preferences>) : Flow<Gender> {

    override suspend fun collect(collector: FlowCollector<Gender>) {
        // Each collect call wraps the downstream collector; the wrapper keeps no state between
        // emissions.
        flow.collect(GenderCollector(collector))
    }
}
