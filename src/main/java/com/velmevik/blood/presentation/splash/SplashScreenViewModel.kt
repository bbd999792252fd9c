/*
 * Decides which screen follows the splash screen. On creation it launches a coroutine that waits
 * until the initial premium status is defined and five seconds have passed. It then publishes
 * Onboarding for non-premium users, Profile when a profile is required, and otherwise Home. The UI
 * observes nextScreen, which stays null until that decision.
 */
package com.velmevik.blood.presentation.splash

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velmevik.blood.data.user.UserPreferences
import com.velmevik.platforms.premium.abstractions.InitialPremiumStatusDefiner
import com.velmevik.platforms.premium.abstractions.PremiumStatusProvider
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

class SplashScreenViewModel(
    private val initialPremiumStatusDefiner: InitialPremiumStatusDefiner,
    private val premiumStatusProvider: PremiumStatusProvider,
    private val userPreferences: UserPreferences
) : ViewModel() {

    private val _nextScreen = MutableStateFlow<NextScreenSection?>(null)
    var nextScreen: StateFlow<NextScreenSection?> = _nextScreen.asStateFlow()

    /**
     * Emits once after five seconds, so combine yields nothing before then even if the premium
     * status is already known.
     */
    private val delayFlow = flow {
        delay(5_000L)
        emit(Unit)
    }

    init {
        viewModelScope.launch {
            defineNextScreen()
        }
    }

    private suspend fun defineNextScreen() {
        // Each later emission of true recomputes and republishes the target screen, so it can
        // change after the first decision.
        initialPremiumStatusDefiner.initialPremiumStatusDefined
            .combine(delayFlow) { initialPremiumStatus, _ -> initialPremiumStatus }
            .collect { isInitialPremiumStatusDefined ->
                if (isInitialPremiumStatusDefined) {
                    // The profile check runs only for premium users and reads just the first
                    // preference value.
                    _nextScreen.value =
                        if (premiumStatusProvider.isPremium().not())
                            NextScreenSection.Onboarding
                        else if (userPreferences.isProfileRequired().first())
                            NextScreenSection.Profile
                        else NextScreenSection.Home
                }
            }
    }

    companion object {
        private const val minDelayTimeMs = 3_000L
    }
}
