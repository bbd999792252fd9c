/*
 * Gives an integer-unit picker the stored weight and whether it is in metric units, through the
 * IntUnitViewModel contract, and passes edits back to UserPreferences. Both reads are
 * UserPreferences flows turned into StateFlows in viewModelScope. Writes are coroutines launched
 * in that scope, and new values reach the screen only when the store's flows emit again.
 */
package com.velmevik.blood.presentation.profile.intUnit.weight

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velmevik.blood.data.user.UserPreferences
import com.velmevik.blood.presentation.profile.intUnit.IntUnitViewModel
import com.velmevik.blood.presentation.utils.asVMStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class WeightViewModel(
    private val userPreferences: UserPreferences
) : ViewModel(), IntUnitViewModel {

    /**
     * true is passed to asVMStateFlow along with the scope, so the picker can read a metric value
     * before the stored flag arrives.
     */
    override val isMetricUnitsValue: StateFlow<Boolean> =
        userPreferences.isMetricWeightUnits.asVMStateFlow(true, viewModelScope)

    /**
     * UserPreferences.Undefined is passed the same way, so collectors must handle it until a
     * weight is read.
     */
    override val selectedValue: StateFlow<Int> =
        userPreferences.weight
            .asVMStateFlow(UserPreferences.Undefined, viewModelScope)

    /**
     * Holds no local state, so the new unit appears through isMetricUnitsValue once
     * UserPreferences emits it.
     */
    override fun toggleMeasureUnits() {
        viewModelScope.launch {
            userPreferences.toggleWeightMeasureUnits()
        }
    }

    /**
     * Writes run in viewModelScope; UserPreferences finishes a save still pending when the
     * ViewModel is cleared.
     */
    override fun updateValue(newValue: Int) {
        viewModelScope.launch {
            userPreferences.saveWeight(newValue)
        }
    }

    /**
     * Launched like the other writes.
     */
    fun markProfileComplete() {
        viewModelScope.launch {
            userPreferences.setProfileComplete()
        }
    }
}
