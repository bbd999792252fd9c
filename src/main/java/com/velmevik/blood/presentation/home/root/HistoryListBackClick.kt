/*
 * Back callback for the history list: each call pops exactly one back-stack entry.
 */
package com.velmevik.blood.presentation.home.root

import androidx.navigation.NavHostController

internal class HistoryListBackClick(
    private val navController: NavHostController,
) : () -> Unit {

    override fun invoke() {
        navController.popBackStack()
    }

}
