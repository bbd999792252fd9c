/*
 * Builds the root navigation graph of the start funnel, with "splash" as the start destination.
 * Every route's content is built with the one shared NavHostController, so a move from any step
 * goes through the same back stack. The activity taken from the composition is passed to the two
 * onboarding routes, which need it.
 */
package com.velmevik.blood

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.velmevik.blood.data.local.ShPreferences
import com.velmevik.blood.data.user.UserPreferences
import com.velmevik.platforms.initialization.PlatformsInitializer

/**
 * The app's start funnel: splash, then onboarding, the notification onboarding, the profile steps
 * (gender, birth, height, weight) or the paywall, and home. Each step replaces the back stack.
 */
@Composable
fun RootNavHost(
    modifier: Modifier,
    navController: NavHostController,
    platformsInitializer: PlatformsInitializer,
    userPreferences: UserPreferences,
    shPreferences: ShPreferences,
) {
    // The composition's context must be an Activity itself; any other Context fails this cast with
    // ClassCastException.
    val activity = LocalContext.current as Activity
    NavHost(navController = navController, startDestination = "splash", modifier = modifier) {
        composable("splash") { with(SplashRouteContent(navController)) { invoke(it) } }
        // OnboardingRoute builds a value that is then called with the AnimatedContentScope and the
        // entry. The other routes instead wrap an object in with(...) and call its invoke
        // extension.
        composable("onboarding") { OnboardingRoute(shPreferences, navController, activity)(this, it) }
        composable("onboarding_notification") {
            OnboardingNotificationRoute(activity, navController, platformsInitializer)(this, it)
        }
        composable("subscription") { with(SubscriptionRouteContent(navController)) { invoke(it) } }
        composable("gender") { with(GenderRouteContent(navController)) { invoke(it) } }
        composable("birth") { with(BirthRouteContent(navController)) { invoke(it) } }
        composable("height") { with(HeightRouteContent(navController)) { invoke(it) } }
        composable("weight") { with(WeightRouteContent(navController)) { invoke(it) } }
        // homeRouteContent already has the receiver and parameter that composable expects, so it
        // is passed as the content directly.
        composable("home", content = homeRouteContent)
    }
}
