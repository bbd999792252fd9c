package com.velmevik.blood.presentation.profile.gender

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velmevik.blood.data.user.UserPreferences
import com.velmevik.blood.domain.user.Gender
import com.velmevik.blood.presentation.utils.asVMStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class GenderViewModel(
    private val userPreferences: UserPreferences,
) : ViewModel() {

    /**
     * Emits Gender.Undefined until the stored gender is read from preferences.
     */
    val gender: StateFlow<Gender> = userPreferences.gender
        .asVMStateFlow(Gender.Undefined, viewModelScope)

    fun submit(gender: Gender) {
        // The save runs in viewModelScope; UserPreferences finishes it even if the ViewModel is cleared first.
        viewModelScope.launch {
            userPreferences.saveGender(gender)
        }
    }
}
