/*
 * Pushes the "setNotification" route, which SetNotificationCloseClick later leaves by popping the
 * back stack.
 */
package com.velmevik.blood.presentation.home.root

import androidx.navigation.NavHostController

internal class NotificationsSetClick(
    private val navController: NavHostController,
) : () -> Unit {

    override fun invoke() {
        navController.navigate("setNotification")
    }

}
