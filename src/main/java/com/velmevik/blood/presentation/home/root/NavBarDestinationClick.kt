/*
 * Handles bottom navigation bar clicks by navigating to the destination's route with top-level nav
 * options.
 */
package com.velmevik.blood.presentation.home.root

import androidx.navigation.NavHostController
import timber.log.Timber

internal class NavBarDestinationClick(private val navController: NavHostController) : (HomeNavBarDestination) -> Unit {

  override fun invoke(destination: HomeNavBarDestination) {
    val navOptions = topDestinationNavOptions(navController = navController)
    try {
      navController.navigate(destination.route, navOptions)
    } catch (e: IllegalArgumentException) {
      Timber.e(e, "Not implemented destination yet")
    }
  }
}
