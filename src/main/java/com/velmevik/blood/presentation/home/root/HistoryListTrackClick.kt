/*
 * Used as a () -> Unit click callback, it navigates to the "track" route.
 */
package com.velmevik.blood.presentation.home.root

import androidx.navigation.NavHostController

internal class HistoryListTrackClick(
    private val navController: NavHostController,
) : () -> Unit {

    override fun invoke() {
        // There is no popUpTo here, so the current entry stays on the back stack and Back returns
        // to it.
        navController.navigate("track")
    }

}
