/*
 * Backs the birth step by exposing the saved birthday as a StateFlow that starts at null, falling
 * back to a default about twenty-five years back. It writes a chosen timestamp to UserPreferences
 * on viewModelScope.
 */
package com.velmevik.blood.presentation.profile.birth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velmevik.blood.data.user.UserPreferences
import com.velmevik.blood.presentation.utils.asVMStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class BirthViewModel(
    private val userPreferences: UserPreferences
) : ViewModel() {

    val birthDate: StateFlow<Long?> = userPreferences.birthday.map {
        it ?: twentyFiveYearsAgoTimestamp
    }.asVMStateFlow(null, viewModelScope)

    fun updateBirth(timestamp: Long) {
        viewModelScope.launch {
            userPreferences.updateBirthday(timestamp)
        }
    }

    private companion object {
        // 25 average Gregorian years in milliseconds
        const val twentyFiveYearsInMillis = 788923150000L
        /**
         * Computed once when the companion is initialized, so the default stays fixed for as long
         * as the class stays loaded.
         */
        val twentyFiveYearsAgoTimestamp = System.currentTimeMillis() - twentyFiveYearsInMillis
    }
}
