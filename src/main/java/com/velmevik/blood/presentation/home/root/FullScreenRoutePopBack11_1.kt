package com.velmevik.blood.presentation.home.root

import androidx.navigation.NavHostController

internal class FullScreenRoutePopBack11_1(
    private val navController: NavHostController,
) : () -> Unit {

    /**
     * Pops the current destination; a false result from popBackStack is silently dropped here.
     */
    override fun invoke() {
        navController.popBackStack()
    }

}
