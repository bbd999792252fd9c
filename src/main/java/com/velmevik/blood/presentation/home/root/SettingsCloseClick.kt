/*
 * Close callback that pops the current destination off the back stack once per call.
 */
package com.velmevik.blood.presentation.home.root

import androidx.navigation.NavHostController

internal class SettingsCloseClick(
    private val navController: NavHostController,
) : () -> Unit {

    override fun invoke() {
        navController.popBackStack()
    }

}
