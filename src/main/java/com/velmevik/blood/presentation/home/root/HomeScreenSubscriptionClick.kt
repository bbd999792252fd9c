/*
 * Navigates the given controller to the subscription screen when invoked.
 */
package com.velmevik.blood.presentation.home.root

import androidx.navigation.NavHostController

internal class HomeScreenSubscriptionClick(private val navController: NavHostController) : () -> Unit {
  override fun invoke() {
    navController.navigateToSubscription()
  }
}
