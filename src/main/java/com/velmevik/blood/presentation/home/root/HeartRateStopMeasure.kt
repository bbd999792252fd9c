/*
 * Stop-measurement callback that pops the current destination, leaving the entry below it on top.
 */
package com.velmevik.blood.presentation.home.root

import androidx.navigation.NavHostController

internal class HeartRateStopMeasure(
    private val navController: NavHostController,
) : () -> Unit {

    override fun invoke() {
        navController.popBackStack()
    }

}
