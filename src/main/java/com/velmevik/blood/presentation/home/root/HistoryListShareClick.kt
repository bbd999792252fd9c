/*
 * Share callback that pushes the "export" route, so ExportCloseClick's pop returns to the screen
 * that invoked it.
 */
package com.velmevik.blood.presentation.home.root

import androidx.navigation.NavHostController

internal class HistoryListShareClick(
    private val navController: NavHostController,
) : () -> Unit {

    override fun invoke() {
        navController.navigate("export")
    }

}
