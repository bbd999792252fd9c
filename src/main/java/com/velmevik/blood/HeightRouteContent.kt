/*
 * Shows the height step of the profile flow as an animated navigation destination, using the
 * controller it keeps to move forward.
 */
package com.velmevik.blood

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.velmevik.blood.presentation.profile.intUnit.height.HeightScreen

internal class HeightRouteContent(private val navController: NavHostController) {
    @Composable
    fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        // Submitting goes on to the "weight" route, so height sits between birth and weight.
        HeightScreen(onSubmitClick = { navController.navigateWithPopUpToGraphId("weight") })
    }
}
