/*
 * Backs the height picker by exposing the stored unit choice and height from UserPreferences as
 * state flows and writing each change back. Each action launches a coroutine in viewModelScope, so
 * the screen's calls return at once.
 */
package com.velmevik.blood.presentation.profile.intUnit.height

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velmevik.blood.data.user.UserPreferences
import com.velmevik.blood.presentation.profile.intUnit.IntUnitViewModel
import com.velmevik.blood.presentation.utils.asVMStateFlow
import kotlinx.coroutines.launch

class HeightViewModel(
    private val userPreferences: UserPreferences,
) : IntUnitViewModel, ViewModel() {

    /**
     * Reads as metric (true) until the stored flag is loaded.
     */
    override val isMetricUnitsValue = userPreferences.isMetricHeightUnits
        .asVMStateFlow(true, viewModelScope)

    /**
     * Until the preferences emit, the flow holds UserPreferences.Undefined rather than a real
     * height.
     */
    override val selectedValue = userPreferences.height
        .asVMStateFlow(UserPreferences.Undefined, viewModelScope)

    /**
     * The write runs in viewModelScope; UserPreferences finishes it even if this ViewModel is
     * cleared first.
     */
    override fun toggleMeasureUnits() {
        viewModelScope.launch {
            userPreferences.toggleHeightMeasureUnits()
        }
    }

    override fun updateValue(newValue: Int) {
        viewModelScope.launch {
            userPreferences.saveHeight(newValue)
        }
    }
}
