/*
 * Defines the home screen's bottom bar tabs, each with a label string, an icon drawable and a
 * route.
 */
package com.velmevik.blood.presentation.home.root

import com.velmevik.blood.R

enum class HomeNavBarDestination(val nameResId: Int, val image: Int, val route: String) {
    Summary(R.string.nav_bar_summary, R.drawable.ic_summary, "summary"),
    Insights(R.string.nav_bar_insights, R.drawable.ic_insights, "insights")
}
