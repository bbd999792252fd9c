/*
 * Close callback that leaves the current destination by popping a single back-stack entry.
 */
package com.velmevik.blood.presentation.home.root

import androidx.navigation.NavHostController

internal class SubscriptionCloseClick(
    private val navController: NavHostController,
) : () -> Unit {

    override fun invoke() {
        navController.popBackStack()
    }

}
