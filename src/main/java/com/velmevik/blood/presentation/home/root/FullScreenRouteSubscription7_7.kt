package com.velmevik.blood.presentation.home.root

import androidx.navigation.NavHostController

internal class FullScreenRouteSubscription7_7(
    private val navController: NavHostController,
) : () -> Unit {

    override fun invoke() {
        // Route is not written here; navigateToSubscription owns the destination and its options.
        navController.navigateToSubscription()
    }

}
