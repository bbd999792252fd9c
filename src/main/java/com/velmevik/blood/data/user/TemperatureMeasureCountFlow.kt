package com.velmevik.blood.data.user

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [Flow] that converts the [Preferences] in the given [flow] to a [Int]
 * representing the user's temperature measurements count.
 */
internal class TemperatureMeasureCountFlow(private val flow: Flow<Preferences>) : Flow<Int> {

    override suspend fun collect(collector: FlowCollector<Int>) {
        // Each upstream Preferences emission yields one count emission, even when only unrelated
        // keys changed.
        flow.collect(TemperatureMeasureCountCollector(collector))
    }
}
