package com.velmevik.blood

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.velmevik.blood.presentation.profile.intUnit.weight.WeightScreen

internal class WeightRouteContent(private val navController: NavHostController) {
    @Composable
    fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        // Weight is the last profile step: WeightScreen marks the profile complete, then home.
        WeightScreen(onSubmitClick = { navController.navigateWithPopUpToGraphId("home") })
    }
}
