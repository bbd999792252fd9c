/*
 * Exposes the settings screen's profile values as state flows built from user preferences, along
 * with premium status, and passes on-screen bounds of highlighted elements to the tips repository.
 * Each preference-backed flow holds a fixed starting value until preferences emit: Undefined
 * gender, empty birth text, and null height and weight.
 */
package com.velmevik.blood.presentation.home.settings

import androidx.compose.ui.geometry.Rect
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velmevik.blood.data.repository.TipsRepository
import com.velmevik.blood.data.user.UserPreferences
import com.velmevik.blood.domain.user.Gender
import com.velmevik.blood.presentation.utils.asDateText
import com.velmevik.blood.presentation.utils.asVMStateFlow
import com.velmevik.platforms.premium.abstractions.PremiumStatusProvider
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import java.util.TimeZone

class SettingsViewModel(
    userPreferences: UserPreferences,
    premiumStatusProvider: PremiumStatusProvider,
    private val tipsRepository: TipsRepository
) : ViewModel() {

    /**
     * Gender.Undefined is what the screen sees until the gender preference emits its first value.
     */
    val gender = userPreferences.gender.asVMStateFlow(Gender.Undefined, viewModelScope)

    /**
     * A missing birthday becomes an empty string, so the UI always gets text. Formatting in UTC
     * rather than the device zone keeps the shown day the same wherever the device is.
     */
    val birth = userPreferences.birthday.map {
        it?.asDateText(
            format = "dd.MM.yyyy",
            timeZone = TimeZone.getTimeZone("UTC")
        ) ?: ""
    }.asVMStateFlow("", viewModelScope)

    // A height of 0 means it has not been set yet
    val heightWithUnits = combine(
        userPreferences.height,
        userPreferences.isMetricHeightUnits
    ) { height, isMetricUnits ->
        if (height != UserPreferences.Undefined) height to isMetricUnits else null
    }.asVMStateFlow(null, viewModelScope)


    // A weight of 0 means it has not been set yet
    val weightWithUnits = combine(
        userPreferences.weight,
        userPreferences.isMetricWeightUnits
    ) { weight, isMetricUnits ->
        if (weight != UserPreferences.Undefined) weight to isMetricUnits else null
    }.asVMStateFlow(null, viewModelScope)

    /**
     * Used directly from the provider, unlike the preference flows above, which are wrapped with
     * viewModelScope.
     */
    val isPremium: StateFlow<Boolean> = premiumStatusProvider.isPremiumStateFlow()

    fun showSettingsTips() {
        tipsRepository.showSettingsTips()
    }

    /**
     * Bounds are given in root coordinates, together with the element's corner radius, and are
     * kept in the tips repository for the premium access tip.
     */
    fun savePremiumAccessBounds(boundsInRootRect: Rect, cornersRadius: Float) {
        tipsRepository.savePremiumAccessBounds(boundsInRootRect, cornersRadius)
    }

    /**
     * Same as the premium bounds, but for the set-reminders element.
     */
    fun saveSetRemindersBounds(boundsInRootRect: Rect, cornersRadius: Float) {
        tipsRepository.saveSetRemindersBounds(boundsInRootRect, cornersRadius)
    }

}
