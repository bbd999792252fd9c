/*
 * Settings upgrade callback that hands the whole navigation to navigateToSubscription on the
 * injected controller.
 */
package com.velmevik.blood.presentation.home.root

import androidx.navigation.NavHostController

internal class SettingsUpgradeClick(
    private val navController: NavHostController,
) : () -> Unit {

    override fun invoke() {
        navController.navigateToSubscription()
    }

}
