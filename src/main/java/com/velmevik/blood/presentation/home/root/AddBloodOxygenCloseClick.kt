/*
 * Click handler, usable as a plain () -> Unit, that pops the current destination off the
 * navigation back stack.
 */
package com.velmevik.blood.presentation.home.root

import androidx.navigation.NavHostController

internal class AddBloodOxygenCloseClick(
    private val navController: NavHostController,
) : () -> Unit {

    override fun invoke() {
        navController.popBackStack()
    }

}
