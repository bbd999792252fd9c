package com.velmevik.blood.data.user

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [Flow] that converts the [Preferences] in the given [flow] to a [Boolean]
 * representing whether height measure units are metric or imperial.
 */
internal class IsMetricHeightMeasureUnitsFlow(private val flow: Flow<Preferences>) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Every preferences update, including changes to unrelated keys, produces one Boolean
        // emission for the height units flag.
        flow.collect(IsMetricHeightMeasureUnitsCollector(collector))
    }
}
