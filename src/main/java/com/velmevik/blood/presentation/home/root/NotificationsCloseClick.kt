/*
 * Close callback that pops the top destination and does not check the Boolean that popBackStack
 * returns.
 */
package com.velmevik.blood.presentation.home.root

import androidx.navigation.NavHostController

internal class NotificationsCloseClick(
    private val navController: NavHostController,
) : () -> Unit {

    override fun invoke() {
        navController.popBackStack()
    }

}
