/*
 * Works as a no-argument click callback that navigates the held controller to the "birth" route.
 */
package com.velmevik.blood.presentation.home.root

import androidx.navigation.NavHostController

internal class SettingsBirthClick(
    private val navController: NavHostController,
) : () -> Unit {

    override fun invoke() {
        navController.navigate("birth")
    }

}
