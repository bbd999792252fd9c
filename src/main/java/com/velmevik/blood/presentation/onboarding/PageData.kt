/*
 * Describes each onboarding page as an enum constant that bundles an image drawable, that image's
 * horizontal alignment, and the title and description string resources, so one constant carries
 * everything needed to render that page.
 */
package com.velmevik.blood.presentation.onboarding

import androidx.compose.ui.Alignment
import com.velmevik.blood.R

enum class PageData(
    val imageResId: Int,
    val imageHorizontalAlignment: Alignment.Horizontal,
    val titleResId: Int,
    val descriptionResId: Int
) {
    /**
     * Only Measure aligns its image to the start; Track and Insight both center theirs
     * horizontally.
     */
    Measure(
        imageResId = R.drawable.bg_onboarding_measure,
        imageHorizontalAlignment = Alignment.Start,
        titleResId = R.string.onboarding_measure_title,
        descriptionResId = R.string.onboarding_measure_description
    ),
    Track(
        imageResId = R.drawable.bg_onboarding_track,
        imageHorizontalAlignment = Alignment.CenterHorizontally,
        titleResId = R.string.onboarding_track_title,
        descriptionResId = R.string.onboarding_track_description
    ),
    Insight(
        imageResId = R.drawable.bg_onboarding_insights,
        imageHorizontalAlignment = Alignment.CenterHorizontally,
        titleResId = R.string.onboarding_insights_title,
        descriptionResId = R.string.onboarding_insights_description
    )
}
