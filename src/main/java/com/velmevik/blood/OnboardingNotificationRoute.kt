/*
 * Shows the notification onboarding screen and, on either button, sends the user on to the gender
 * screen or home. Each button launches a coroutine in a composition-bound scope that reads the
 * current isProfileRequired value and picks "gender" when it is true and "home" otherwise. An
 * interstitial ad is shown only when going home and only if the host activity is MainActivity;
 * then navigateWithPopUpToGraphId is called. The allow button first calls
 * requestNotificationsPermission and then runs the same check.
 */
package com.velmevik.blood

import android.app.Activity
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.velmevik.blood.data.user.UserPreferences
import com.velmevik.blood.presentation.onboarding_notification.OnboardingNotificationScreen
import com.velmevik.platforms.initialization.PlatformsInitializer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

class OnboardingNotificationRoute(
    private val activity: Activity,
    private val navController: NavHostController,
    private val platformsInitializer: PlatformsInitializer,
) {
    @Composable
    operator fun invoke(
        animatedScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        val userPreferences: UserPreferences = koinInject()
        // This scope is tied to the composition, so a lookup still pending when the screen leaves
        // composition is cancelled and never navigates.
        val scope: CoroutineScope = rememberCoroutineScope()

        val profileCheckNavigation: () -> Unit = {
            scope.launch {
                // first() takes a single value and stops collecting, so each click navigates at
                // most once.
                val isProfileRequired = userPreferences.isProfileRequired().first()
                val navDestination = if (isProfileRequired) "gender" else "home"
                // For example, when a profile is required the destination is "gender" and no ad is
                // shown.
                if (navDestination == "home" && activity is MainActivity) {
                    activity.showInterAd()
                }
                navController.navigateWithPopUpToGraphId(navDestination)
            }
        }

        OnboardingNotificationScreen(
            onCloseClick = profileCheckNavigation,
            onAllowClick = {
                scope.launch {
                    // The permission request comes before the profile check in the same coroutine.
                    platformsInitializer.requestNotificationsPermission()
                    val isProfileRequired = userPreferences.isProfileRequired().first()
                    val navDestination = if (isProfileRequired) "gender" else "home"
                    if (navDestination == "home" && activity is MainActivity) {
                        activity.showInterAd()
                    }
                    navController.navigateWithPopUpToGraphId(navDestination)
                }
            }
        )
    }
}
