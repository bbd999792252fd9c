/*
 * Shows the gender step of the profile flow as an animated navigation destination, using the
 * controller it keeps to move forward.
 */
package com.velmevik.blood

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.velmevik.blood.presentation.profile.gender.GenderScreen

internal class GenderRouteContent(
    private val navController: NavHostController,
) {
    @Composable
    fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        // Next leads to the "birth" route, so gender comes before birth in this flow.
        GenderScreen(
            onNextClick = { navController.navigateWithPopUpToGraphId("birth") }
        )
    }
}
