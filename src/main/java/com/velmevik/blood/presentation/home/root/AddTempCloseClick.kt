/*
 * Close callback that pops one entry off the injected controller's back stack each time it is
 * invoked.
 */
package com.velmevik.blood.presentation.home.root

import androidx.navigation.NavHostController

internal class AddTempCloseClick(
    private val navController: NavHostController,
) : () -> Unit {

    override fun invoke() {
        navController.popBackStack()
    }

}
