/*
 * Works as a no-argument click callback that pops the current destination off the controller's
 * back stack.
 */
package com.velmevik.blood.presentation.home.root

import androidx.navigation.NavHostController

internal class UpdateHeightCloseClick(
    private val navController: NavHostController,
) : () -> Unit {

    override fun invoke() {
        navController.popBackStack()
    }

}
