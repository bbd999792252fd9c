/*
 * Pushes the "notifications" route, which NotificationsCloseClick leaves again with popBackStack.
 */
package com.velmevik.blood.presentation.home.root

import androidx.navigation.NavHostController

internal class SettingsNotificationsClick(
    private val navController: NavHostController,
) : () -> Unit {

    override fun invoke() {
        navController.navigate("notifications")
    }

}
