/*
 * Shows the birth step of the profile flow as an animated navigation destination, keeping the
 * controller it needs to move forward.
 */
package com.velmevik.blood

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.velmevik.blood.presentation.profile.birth.BirthScreen

internal class BirthRouteContent(
    private val navController: NavHostController,
) {
    @Composable
    fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        // Next goes on to the "height" route through navigateWithPopUpToGraphId.
        BirthScreen(onNextClick = { navController.navigateWithPopUpToGraphId("height") })
    }
}
