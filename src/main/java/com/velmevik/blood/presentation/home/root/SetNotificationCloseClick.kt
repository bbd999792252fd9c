/*
 * Close callback paired with the "setNotification" route, where one call pops one back-stack
 * entry.
 */
package com.velmevik.blood.presentation.home.root

import androidx.navigation.NavHostController

internal class SetNotificationCloseClick(
    private val navController: NavHostController,
) : () -> Unit {

    override fun invoke() {
        navController.popBackStack()
    }

}
