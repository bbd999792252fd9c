/*
 * Implements () -> Unit so it can be passed as a close callback, and each call pops one back-stack
 * entry.
 */
package com.velmevik.blood.presentation.home.root

import androidx.navigation.NavHostController

internal class AddBloodPressureCloseClick(
    private val navController: NavHostController,
) : () -> Unit {

    override fun invoke() {
        navController.popBackStack()
    }

}
