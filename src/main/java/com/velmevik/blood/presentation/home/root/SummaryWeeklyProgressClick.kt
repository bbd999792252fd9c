/*
 * Click handler that turns the selected day into a weekly-progress route with
 * asWeeklyProgressRoute and navigates there.
 */
package com.velmevik.blood.presentation.home.root

import androidx.navigation.NavHostController

import com.velmevik.blood.presentation.home.summary.root.SelectedDay
import com.velmevik.blood.presentation.home.summary.weeklyProgress.asWeeklyProgressRoute

internal class SummaryWeeklyProgressClick(
    private val navController: NavHostController,
) : (SelectedDay) -> Unit {

    override fun invoke(selectedDay: SelectedDay) {
        // The route is built on each click, so it carries the day passed in rather than any stored
        // value.
        val route = selectedDay.asWeeklyProgressRoute()

        navController.navigate(route)
    }
}
