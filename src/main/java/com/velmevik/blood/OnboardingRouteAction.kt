package com.velmevik.blood

import android.app.Activity
import androidx.navigation.NavHostController
import com.velmevik.blood.data.local.ShPreferences
import com.velmevik.blood.data.user.UserPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Runs when the last onboarding page is passed: the notification onboarding comes next unless it
 * was shown already (MainActivity marks it shown once the permission is granted); after it, the
 * profile steps or home, as in OnboardingNotificationRoute.
 */
class OnboardingRouteAction(
    private val scope: CoroutineScope,
    private val userPreferences: UserPreferences,
    private val shPreferences: ShPreferences,
    private val navController: NavHostController,
    private val activity: Activity,
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            val navDestination = when {
                !shPreferences.isNotificationsOnboardingShowed -> "onboarding_notification"
                userPreferences.isProfileRequired().first() -> "gender"
                else -> "home"
            }
            // The interstitial appears only on the way to "home", as after the notification
            // onboarding.
            if (navDestination == "home" && activity is MainActivity) {
                activity.showInterAd()
            }
            navController.navigateWithPopUpToGraphId(navDestination)
        }
    }
}
