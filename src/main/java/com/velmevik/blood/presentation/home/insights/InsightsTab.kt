/*
 * Defines the insight tabs, each tied to the string resource used for its label.
 */
package com.velmevik.blood.presentation.home.insights

import com.velmevik.blood.R

enum class InsightsTab(val textResId: Int) {
	Recipes(R.string.insights_recipes),
	Music(R.string.insights_music),
	Reading(R.string.insights_reading),
}
