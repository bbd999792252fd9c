/*
 * Settings callback that pushes the "height" route, and the route string must match a destination
 * registered in the graph.
 */
package com.velmevik.blood.presentation.home.root

import androidx.navigation.NavHostController

internal class SettingsHeightClick(
    private val navController: NavHostController,
) : () -> Unit {

    override fun invoke() {
        navController.navigate("height")
    }

}
