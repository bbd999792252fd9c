/*
 * Defines a closed set of tip kinds as a sealed hierarchy. Tips with no data are singleton
 * objects, while the others are data classes that carry an optional Compose Rect and corner
 * radius, and some also carry a recipe, article, playlist or text resource id.
 */
package com.velmevik.blood.data.repository

import androidx.compose.ui.geometry.Rect
import com.velmevik.blood.data.articles.model.Article
import com.velmevik.blood.data.diet.model.Recipe
import com.velmevik.blood.domain.music.Playlist

/**
 * Because the class is sealed, a when over TipsData can be exhaustive, so adding a variant forces
 * every such when to handle it.
 */
sealed class TipsData {
    object Notifications : TipsData()

    /**
     * Every property defaults to null, so AddBloodPressure() is valid, and data-class equality
     * compares all three fields.
     */
    data class AddBloodPressure(
        val boundsInRootRect: Rect? = null,
        val cornersRadius: Float? = null,
        val textResId: Int? = null
    ) : TipsData()

    object NewMeasurement : TipsData()

    object AfterMeasuringHeartRate : TipsData()

    object AfterAddingData : TipsData()


    data class PremiumAccess(
        val boundsInRootRect: Rect? = null,
        val cornersRadius: Float? = null
    ) : TipsData()

    data class TrackFullStatistics(
        val boundsInRootRect: Rect? = null,
        val cornersRadius: Float? = null
    ) : TipsData()

    data class SetReminders(
        val boundsInRootRect: Rect? = null,
        val cornersRadius: Float? = null
    ) : TipsData()

    data class TryBestRecipes(
        val boundsInRootRect: Rect? = null,
        val cornersRadius: Float? = null,
        val recipe: Recipe? = null
    ) : TipsData()

    data class LearnAboutHealth(
        val boundsInRootRect: Rect? = null,
        val cornersRadius: Float? = null,
        val article: Article? = null
    ) : TipsData()

    data class TryToRelax(
        val boundsInRootRect: Rect? = null,
        val cornersRadius: Float? = null,
        val playlist: Playlist? = null
    ) : TipsData()

    data class InsightsTabs(
        val boundsInRootRect: Rect? = null,
        val cornersRadius: Float? = null
    ) : TipsData()

    data class SummaryTabs(
        val boundsInRootRect: Rect? = null,
        val cornersRadius: Float? = null
    ) : TipsData()

}
