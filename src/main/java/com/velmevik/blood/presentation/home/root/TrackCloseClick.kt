/*
 * Close callback that pops the top back-stack entry each time it is invoked.
 */
package com.velmevik.blood.presentation.home.root

import androidx.navigation.NavHostController

internal class TrackCloseClick(
    private val navController: NavHostController,
) : () -> Unit {

    override fun invoke() {
        navController.popBackStack()
    }

}
