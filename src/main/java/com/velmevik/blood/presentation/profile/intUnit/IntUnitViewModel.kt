package com.velmevik.blood.presentation.profile.intUnit

import kotlinx.coroutines.flow.StateFlow

/**
 * IntUnitScreen treats a selectedValue of zero or less as no selection yet.
 */
interface IntUnitViewModel {
    /**
     * Returns selected value to pre-select value with lazy list sync
     */
    val selectedValue: StateFlow<Int>

    /**
     * Whether metric units are selected
     */
    val isMetricUnitsValue: StateFlow<Boolean>

    /**
     * Updates selected value
     */
    fun updateValue(newValue: Int)

    /**
     * Toggles measure units type from current to opposite
     */
    fun toggleMeasureUnits()
}
