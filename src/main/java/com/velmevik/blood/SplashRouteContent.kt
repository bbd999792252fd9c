/*
 * Turns the splash screen's decision into a route of the root graph and navigates there, clearing
 * the back stack.
 */
package com.velmevik.blood

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.velmevik.blood.presentation.splash.NextScreenSection
import com.velmevik.blood.presentation.splash.SplashScreenRoute

internal class SplashRouteContent(private val navController: NavHostController) {
    @Composable
    fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        // The splash decides where a start goes; it is popped so Back never returns to it.
        SplashScreenRoute(onInitialized = { nextScreen ->
            val route = when (nextScreen) {
                // Each NextScreenSection maps to exactly one route, and the when must stay
                // exhaustive.
                NextScreenSection.Onboarding -> "onboarding"
                // Profile goes to "gender", the first of the profile steps listed in RootNavHost.
                NextScreenSection.Profile -> "gender"
                NextScreenSection.Home -> "home"
            }
            navController.navigateWithPopUpToGraphId(route)
        })
    }
}
