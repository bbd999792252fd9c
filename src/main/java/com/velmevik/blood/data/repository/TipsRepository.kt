/*
 * Decides which single onboarding tip overlay is visible and publishes it through a StateFlow,
 * recording dismissed tips in ShPreferences so they stay hidden later. Screens report each tip
 * anchor's root bounds, corner radius and related content through the save...Bounds methods, and
 * the values are cached in the private fields below. The per-screen show...Tips methods then pick
 * the first unseen tip in a fixed order, but only while no tip is visible. hideTips records the
 * shown tip and clears the value, so the next show call can move on to the following tip. Tab
 * picks made from the insights tip are forwarded through a channel-backed flow.
 */
package com.velmevik.blood.data.repository

import androidx.compose.ui.geometry.Rect
import com.velmevik.blood.data.articles.model.Article
import com.velmevik.blood.data.diet.model.Recipe
import com.velmevik.blood.data.local.ShPreferences
import com.velmevik.blood.data.user.UserPreferences
import com.velmevik.blood.domain.music.Playlist
import com.velmevik.blood.presentation.home.insights.InsightsTab
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow

class TipsRepository(
    private val userPreferences: UserPreferences,
    private val shPreferences: ShPreferences,
) {
    /**
     * A null value means no tip is visible, and the show...Tips methods only start a sequence in
     * that state; showTips overwrites any current value.
     */
    private val tipsDataMSF = MutableStateFlow<TipsData?>(null)
    val tipsDataSF: StateFlow<TipsData?> = tipsDataMSF.asStateFlow()

    /**
     * Anchor caches start as null and are filled only by the matching save method, so a tip built
     * before its save call carries null bounds and radius.
     */
    private var summaryTabsBoundsInRootRect: Rect? = null
    private var summaryTabsCornersRadius: Float? = null
    private var addBloodPressureBoundsInRootRect: Rect? = null
    private var addBloodPressureCornersRadius: Float? = null
    private var addBloodPressureTextResId: Int? = null
    private var trackFullStatisticsBoundsInRootRect: Rect? = null
    private var trackFullStatisticsCornersRadius: Float? = null

    private var insightsTabsBoundsInRootRect: Rect? = null
    private var insightsTabsCornersRadius: Float? = null
    /**
     * A plain Channel() is a rendezvous channel, so trySend only delivers a tab while a collector
     * is suspended on this flow; otherwise the tab is dropped and nothing is buffered.
     */
    private val _newSelectedInsightsTab = Channel<InsightsTab>()
    val newSelectedInsightsTab: Flow<InsightsTab> = _newSelectedInsightsTab.receiveAsFlow()

    private var tryBestRecipesBoundsInRootRect: Rect? = null
    private var tryBestRecipesCornersRadius: Float? = null
    private var tryBestRecipesRecipe: Recipe? = null

    private var tryToRelaxBoundsInRootRect: Rect? = null
    private var tryToRelaxCornersRadius: Float? = null
    private var tryToRelaxPlaylist: Playlist? = null

    private var learnAboutHealthBoundsInRootRect: Rect? = null
    private var learnAboutHealthCornersRadius: Float? = null
    private var learnAboutHealthArticle: Article? = null

    private var premiumAccessBoundsInRootRect: Rect? = null
    private var premiumAccessCornersRadius: Float? = null

    private var setRemindersBoundsInRootRect: Rect? = null
    private var setRemindersCornersRadius: Float? = null

    /**
     * The flag that gets recorded depends on the argument's type, not on the current value. For
     * example, hideTips(TipsData.InsightsTabs()) marks the insights tip as seen even if another
     * tip is showing. Calling it with no argument only clears the current tip.
     */
    fun hideTips(tipsData: TipsData? = null) {
        // The after-adding and heart-rate tips are not remembered as shown
        when (tipsData) {
            TipsData.AfterAddingData, TipsData.AfterMeasuringHeartRate -> {}
            TipsData.NewMeasurement -> shPreferences.isNewMeasurementTipsShowed = true
            is TipsData.SummaryTabs -> shPreferences.isSummaryTabsTipsShowed = true
            is TipsData.AddBloodPressure -> shPreferences.isAddBloodPressureTipsShowed = true
            is TipsData.TrackFullStatistics -> shPreferences.isTrackFullStatisticsTipsShowed = true
            is TipsData.InsightsTabs -> shPreferences.isInsightsTabsTipsShowed = true
            is TipsData.TryBestRecipes -> shPreferences.isTryBestRecipesTipsShowed = true
            is TipsData.TryToRelax -> shPreferences.isTryToRelaxTipsShowed = true
            is TipsData.LearnAboutHealth -> shPreferences.isLearnAboutHealthTipsShowed = true
            is TipsData.PremiumAccess -> shPreferences.isPremiumAccessTipsShowed = true
            is TipsData.SetReminders -> shPreferences.isSetRemindersTipsShowed = true
            TipsData.Notifications -> shPreferences.isNotificationsTipsShowed = true
            null -> {}
        }
        // Runs for every branch, including null and the unrecorded tips, so any call dismisses
        // whatever is visible.
        tipsDataMSF.value = null
    }

    /**
     * Each branch checks a stored condition and only then sets the value. The anchored tips are
     * rebuilt from the cached fields, so only the argument's type matters and any bounds it
     * carries are ignored.
     */
    fun showTips(tipsData: TipsData) {
        when (tipsData) {
            TipsData.AfterAddingData -> {
                // This is gated on user data rather than a ShPreferences flag, so it can keep
                // showing until isFirstMeasureAdded becomes true.
                if (!userPreferences.isFirstMeasureAdded) {
                    tipsDataMSF.value = TipsData.AfterAddingData
                }
            }

            TipsData.AfterMeasuringHeartRate -> {
                // Shown only while the heart-rate measure count still equals
                // UserPreferences.Undefined.
                if (userPreferences.hrMeasureCount == UserPreferences.Undefined) {
                    tipsDataMSF.value = TipsData.AfterMeasuringHeartRate
                }
            }

            TipsData.NewMeasurement -> {
                if (!shPreferences.isNewMeasurementTipsShowed) {
                    tipsDataMSF.value = TipsData.NewMeasurement
                }
            }

            // These tips are only shown through the per-screen show...Tips() methods
            is TipsData.SummaryTabs -> {}
            is TipsData.AddBloodPressure -> {}
            is TipsData.TrackFullStatistics -> {}
            is TipsData.InsightsTabs -> {}
            is TipsData.TryBestRecipes -> {
                if (!shPreferences.isTryBestRecipesTipsShowed) {
                    // The cached bounds may still be null here; saveTryBestRecipesBounds rebuilds
                    // the tip once they first arrive.
                    tipsDataMSF.value = TipsData.TryBestRecipes(
                        boundsInRootRect = tryBestRecipesBoundsInRootRect,
                        cornersRadius = tryBestRecipesCornersRadius,
                        recipe = tryBestRecipesRecipe
                    )
                }
            }

            is TipsData.TryToRelax -> {
                if (!shPreferences.isTryToRelaxTipsShowed) {
                    tipsDataMSF.value = TipsData.TryToRelax(
                        boundsInRootRect = tryToRelaxBoundsInRootRect,
                        cornersRadius = tryToRelaxCornersRadius,
                        playlist = tryToRelaxPlaylist
                    )
                }
            }

            is TipsData.LearnAboutHealth -> {
                if (!shPreferences.isLearnAboutHealthTipsShowed) {
                    tipsDataMSF.value = TipsData.LearnAboutHealth(
                        boundsInRootRect = learnAboutHealthBoundsInRootRect,
                        cornersRadius = learnAboutHealthCornersRadius,
                        article = learnAboutHealthArticle
                    )
                }
            }

            is TipsData.PremiumAccess -> {}
            is TipsData.SetReminders -> {}
            TipsData.Notifications -> {
                // Both must hold: permission not yet granted and the tip never dismissed. Granting
                // permission suppresses it even if it was never dismissed.
                if (!userPreferences.isNotificationsPermissionGranted() &&
                    !shPreferences.isNotificationsTipsShowed
                ) {
                    tipsDataMSF.value = TipsData.Notifications
                }
            }
        }
    }

    /**
     * The order is NewMeasurement, SummaryTabs, AddBloodPressure, TrackFullStatistics, then
     * Notifications. For example, with only NewMeasurement seen, this yields SummaryTabs built
     * from the cached bounds. With everything seen and permission granted, it yields null.
     */
    fun showSummaryTips() {
        if (tipsDataMSF.value == null) {
            tipsDataMSF.value = if (!shPreferences.isNewMeasurementTipsShowed) {
                TipsData.NewMeasurement
            } else if (!shPreferences.isSummaryTabsTipsShowed) {
                TipsData.SummaryTabs(
                    boundsInRootRect = summaryTabsBoundsInRootRect,
                    cornersRadius = summaryTabsCornersRadius,
                )
            } else if (!shPreferences.isAddBloodPressureTipsShowed) {
                TipsData.AddBloodPressure(
                    boundsInRootRect = addBloodPressureBoundsInRootRect,
                    cornersRadius = addBloodPressureCornersRadius,
                    textResId = addBloodPressureTextResId
                )
            } else if (!shPreferences.isTrackFullStatisticsTipsShowed) {
                TipsData.TrackFullStatistics(
                    boundsInRootRect = trackFullStatisticsBoundsInRootRect,
                    cornersRadius = trackFullStatisticsCornersRadius,
                )
            } else if (
                !userPreferences.isNotificationsPermissionGranted() &&
                !shPreferences.isNotificationsTipsShowed
            ) {
                TipsData.Notifications
            } else null
        }
    }

    /**
     * Unlike saveAddBloodPressureBounds, this never refreshes a visible tip, so a SummaryTabs tip
     * emitted before this call keeps null bounds until it is rebuilt.
     */
    fun saveSummaryTabsBounds(
        boundsInRootRect: Rect,
        cornersRadius: Float
    ) {
        summaryTabsBoundsInRootRect = boundsInRootRect
        summaryTabsCornersRadius = cornersRadius
    }

    fun saveAddBloodPressureBounds(
        boundsInRootRect: Rect,
        cornersRadius: Float,
        textResId: Int
    ) {
        // Refresh the visible tip once its anchor bounds become known for the first time
        if (
            tipsDataMSF.value is TipsData.AddBloodPressure &&
            !shPreferences.isAddBloodPressureTipsShowed &&
            addBloodPressureBoundsInRootRect == null
        ) {
            tipsDataMSF.value = TipsData.AddBloodPressure(
                boundsInRootRect = boundsInRootRect,
                cornersRadius = cornersRadius,
                textResId = textResId
            )
        }
        // The cache is written only after the check above, which relies on the old null value.
        // Writing first would stop the refresh from ever firing.
        addBloodPressureBoundsInRootRect = boundsInRootRect
        addBloodPressureCornersRadius = cornersRadius
        addBloodPressureTextResId = textResId
    }

    /**
     * Cache only, with no refresh of a visible TrackFullStatistics tip.
     */
    fun saveTrackFullStatisticsBounds(
        boundsInRootRect: Rect,
        cornersRadius: Float
    ) {
        trackFullStatisticsBoundsInRootRect = boundsInRootRect
        trackFullStatisticsCornersRadius = cornersRadius
    }

    /**
     * Insights has a single tip in its sequence. Once it has been dismissed, this leaves the value
     * null.
     */
    fun showInsightsTips() {
        if (tipsDataMSF.value == null) {
            tipsDataMSF.value = if (!shPreferences.isInsightsTabsTipsShowed) {
                TipsData.InsightsTabs(
                    boundsInRootRect = insightsTabsBoundsInRootRect,
                    cornersRadius = insightsTabsCornersRadius,
                )
            } else null
        }
    }

    /**
     * Cache only, with no refresh of a visible InsightsTabs tip.
     */
    fun saveInsightsTabsBounds(
        boundsInRootRect: Rect,
        cornersRadius: Float
    ) {
        insightsTabsBoundsInRootRect = boundsInRootRect
        insightsTabsCornersRadius = cornersRadius
    }

    /**
     * The order matters. The tab is forwarded first, then the insights tip is recorded and
     * cleared, which leaves the value null so that a tab-specific tip can be set. For example,
     * picking Music with TryToRelax unseen shows TryToRelax. If it was already seen, the value
     * stays null, and showInsightsTips also leaves it null because the insights flag is now set.
     */
    fun onInsightsTabTipsClick(newSelectedTab: InsightsTab) {
        _newSelectedInsightsTab.trySend(newSelectedTab)
        // The default-constructed instance only selects which flag hideTips records.
        hideTips(TipsData.InsightsTabs())
        when (newSelectedTab) {
            InsightsTab.Recipes -> showTips(TipsData.TryBestRecipes())
            InsightsTab.Music -> showTips(TipsData.TryToRelax())
            InsightsTab.Reading -> showTips(TipsData.LearnAboutHealth())
            else -> {}
        }
        // This has no effect when a tab tip was just set, because it only acts while the value is
        // null.
        showInsightsTips()
    }

    fun saveTryBestRecipesBounds(
        boundsInRootRect: Rect,
        cornersRadius: Float,
        recipe: Recipe
    ) {
        // The same first-arrival refresh pattern as saveAddBloodPressureBounds. Later calls only
        // update the cache and leave a visible tip's bounds and recipe as they are.
        if (
            tipsDataMSF.value is TipsData.TryBestRecipes &&
            !shPreferences.isTryBestRecipesTipsShowed &&
            tryBestRecipesBoundsInRootRect == null
        ) {
            tipsDataMSF.value = TipsData.TryBestRecipes(
                boundsInRootRect = boundsInRootRect,
                cornersRadius = cornersRadius,
                recipe = recipe
            )
        }
        // These are stored after the null check so that the refresh happens only on the first
        // save.
        tryBestRecipesBoundsInRootRect = boundsInRootRect
        tryBestRecipesCornersRadius = cornersRadius
        tryBestRecipesRecipe = recipe
    }

    fun saveTryToRelaxBounds(
        boundsInRootRect: Rect,
        cornersRadius: Float,
        playlist: Playlist
    ) {
        // The first-arrival refresh also replaces the playlist in the visible tip with the one
        // passed in.
        if (
            tipsDataMSF.value is TipsData.TryToRelax &&
            !shPreferences.isTryToRelaxTipsShowed &&
            tryToRelaxBoundsInRootRect == null
        ) {
            tipsDataMSF.value = TipsData.TryToRelax(
                boundsInRootRect = boundsInRootRect,
                cornersRadius = cornersRadius,
                playlist = playlist
            )
        }
        // These are stored after the check, for the same reason as the other save methods.
        tryToRelaxBoundsInRootRect = boundsInRootRect
        tryToRelaxCornersRadius = cornersRadius
        tryToRelaxPlaylist = playlist
    }

    fun saveLearnAboutHealthBounds(
        boundsInRootRect: Rect,
        cornersRadius: Float,
        article: Article
    ) {
        // This rebuilds a visible LearnAboutHealth tip only the first time its bounds are saved.
        if (
            tipsDataMSF.value is TipsData.LearnAboutHealth &&
            !shPreferences.isLearnAboutHealthTipsShowed &&
            learnAboutHealthBoundsInRootRect == null
        ) {
            tipsDataMSF.value = TipsData.LearnAboutHealth(
                boundsInRootRect = boundsInRootRect,
                cornersRadius = cornersRadius,
                article = article
            )
        }
        // These are stored after the check, for the same reason as the other save methods.
        learnAboutHealthBoundsInRootRect = boundsInRootRect
        learnAboutHealthCornersRadius = cornersRadius
        learnAboutHealthArticle = article
    }

    /**
     * The order is PremiumAccess, then SetReminders; once both have been dismissed, this yields
     * null.
     */
    fun showSettingsTips() {
        if (tipsDataMSF.value == null) {
            tipsDataMSF.value = if (!shPreferences.isPremiumAccessTipsShowed) {
                TipsData.PremiumAccess(
                    boundsInRootRect = premiumAccessBoundsInRootRect,
                    cornersRadius = premiumAccessCornersRadius,
                )
            } else if (!shPreferences.isSetRemindersTipsShowed) {
                TipsData.SetReminders(
                    boundsInRootRect = setRemindersBoundsInRootRect,
                    cornersRadius = setRemindersCornersRadius,
                )
            } else null
        }
    }

    /**
     * Cache only. A PremiumAccess tip already emitted keeps the bounds it was built with.
     */
    fun savePremiumAccessBounds(
        boundsInRootRect: Rect,
        cornersRadius: Float,
    ) {
        premiumAccessBoundsInRootRect = boundsInRootRect
        premiumAccessCornersRadius = cornersRadius
    }

    /**
     * Cache only. SetReminders picks up these values on the next showSettingsTips call that builds
     * it.
     */
    fun saveSetRemindersBounds(
        boundsInRootRect: Rect,
        cornersRadius: Float,
    ) {
        setRemindersBoundsInRootRect = boundsInRootRect
        setRemindersCornersRadius = cornersRadius
    }
}
