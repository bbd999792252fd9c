/*
 * Copies each Boolean the flow emits into the isFirstMeasureAdded property of the given
 * UserPreferences, so the last emission wins.
 */
package com.velmevik.blood.data.user

import kotlinx.coroutines.flow.FlowCollector

private class FirstMeasureAddedCollector(
    private val preferences: UserPreferences
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        preferences.isFirstMeasureAdded = value
    }
}
