/*
 * Opens the paywall, leaving the route and its navigation options to navigateToSubscription.
 */
package com.velmevik.blood.presentation.home.root

import androidx.navigation.NavHostController

internal class SubscriptionClick(
    private val navController: NavHostController,
) : () -> Unit {

    override fun invoke() {
        navController.navigateToSubscription()
    }
}
