/*
 * Shows the subscription screen as an animated navigation destination. It gets UserPreferences
 * from the current Koin scope. Its close handler is a ProfileCheckNavigation built from those
 * preferences, a coroutine scope tied to the composition, and the controller.
 */
package com.velmevik.blood

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.velmevik.blood.data.user.UserPreferences
import com.velmevik.blood.presentation.subscription.SubscriptionScreenRoute

import org.koin.compose.currentKoinScope

internal class SubscriptionRouteContent(
    private val navController: NavHostController,
) {
    @Composable
    fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        val scope = currentKoinScope()
        // Keyed on the Koin scope, so the lookup runs once per scope and not on every
        // recomposition.
        val preferences = remember(scope) { scope.get<UserPreferences>() }
        // Tied to this composition, so any work ProfileCheckNavigation launches in it is cancelled
        // when the destination leaves the composition.
        val coroutineScope = rememberCoroutineScope()

        SubscriptionScreenRoute(
            onClose = ProfileCheckNavigation(
                scope = coroutineScope,
                userPreferences = preferences,
                navController = navController,
            ),
        )
    }
}
