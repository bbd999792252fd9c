/*
 * Settings callback that pushes the "weight" route on top of the current back stack.
 */
package com.velmevik.blood.presentation.home.root

import androidx.navigation.NavHostController

internal class SettingsWeightClick(
    private val navController: NavHostController,
) : () -> Unit {

    override fun invoke() {
        navController.navigate("weight")
    }

}
