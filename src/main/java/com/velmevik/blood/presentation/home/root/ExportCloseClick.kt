/*
 * Close callback whose each invocation pops the top destination and shows the entry beneath it.
 */
package com.velmevik.blood.presentation.home.root

import androidx.navigation.NavHostController

internal class ExportCloseClick(
    private val navController: NavHostController,
) : () -> Unit {

    override fun invoke() {
        navController.popBackStack()
    }

}
