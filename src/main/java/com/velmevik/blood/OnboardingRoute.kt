/*
 * Shows the swiped onboarding pages and hands the last-page click to an OnboardingRouteAction.
 * That action gets the composition's coroutine scope, both preference stores, the nav controller
 * and the activity.
 */
package com.velmevik.blood

import android.app.Activity
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.velmevik.blood.data.local.ShPreferences
import com.velmevik.blood.data.user.UserPreferences
import com.velmevik.blood.presentation.onboarding.OnboardingScreen
import org.koin.compose.koinInject

class OnboardingRoute(
    private val shPreferences: ShPreferences,
    private val navController: NavHostController,
    private val activity: Activity
) {
    @Composable
    operator fun invoke(
        animatedScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // UserPreferences comes from Koin here, while ShPreferences is supplied through the
        // constructor.
        val userPreferences: UserPreferences = koinInject()
        // Work launched by the last-page action runs in this scope and is cancelled when the route
        // leaves composition.
        val scope = rememberCoroutineScope()
        OnboardingScreen(
            onLastPageClick = OnboardingRouteAction(
                scope = scope,
                userPreferences = userPreferences,
                shPreferences = shPreferences,
                navController = navController,
                activity = activity
            )
        )
    }
}
