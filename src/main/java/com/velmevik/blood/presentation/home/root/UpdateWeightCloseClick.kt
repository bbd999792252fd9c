/*
 * Close callback that pops the current destination, returning to the entry beneath it.
 */
package com.velmevik.blood.presentation.home.root

import androidx.navigation.NavHostController

internal class UpdateWeightCloseClick(
    private val navController: NavHostController,
) : () -> Unit {

    override fun invoke() {
        navController.popBackStack()
    }

}
