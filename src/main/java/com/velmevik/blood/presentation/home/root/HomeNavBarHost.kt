/*
 * Builds the home navigation graph. It maps route strings to full-screen destinations and bottom
 * sheets, and it wires each screen's callbacks to navigation on one shared NavHostController.
 * HomeNavBarHost creates the NavHost and fills it with the two tab destinations, then with every
 * other destination. Extension functions on the controller pick a route at the moment of
 * navigation. They send non-premium users to the subscription screen when a measurement limit is
 * reached or a premium-only target is requested.
 */
package com.velmevik.blood.presentation.home.root

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.navDeepLink
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.google.accompanist.navigation.material.bottomSheet
import com.velmevik.blood.data.user.UserPreferences
import com.velmevik.blood.domain.measurement.MeasurementType
import com.velmevik.blood.presentation.home.addMeasure.bloodOxygen.AddBloodOxygen
import com.velmevik.blood.presentation.home.addMeasure.bloodPressure.AddBloodPressure
import com.velmevik.blood.presentation.home.addMeasure.temperature.AddTemp
import com.velmevik.blood.presentation.home.export.ExportScreen
import com.velmevik.blood.presentation.home.history.HistoryListScreen
import com.velmevik.blood.presentation.home.hrMeasurement.measurement.view.HeartRateMeasurementRoute
import com.velmevik.blood.presentation.home.hrMeasurement.result.hrResultRoute
import com.velmevik.blood.presentation.home.hrMeasurement.state.hrResultStateRoute
import com.velmevik.blood.presentation.home.insights.InsightsScreen
import com.velmevik.blood.presentation.home.insights.articles.details.articleDetailsRoute
import com.velmevik.blood.presentation.home.insights.music.player.navigation.playerRoute
import com.velmevik.blood.presentation.home.insights.recipe.details.recipeDetailsRoute
import com.velmevik.blood.presentation.home.settings.SettingsScreen
import com.velmevik.blood.presentation.home.settings.notifications.NotificationsBottomSheet
import com.velmevik.blood.presentation.home.settings.notifications.set.SetNotificationBottomSheet
import com.velmevik.blood.presentation.home.settings.profile.birth.UpdateBirthScreen
import com.velmevik.blood.presentation.home.settings.profile.gender.UpdateGenderScreen
import com.velmevik.blood.presentation.home.settings.profile.height.UpdateHeightScreen
import com.velmevik.blood.presentation.home.settings.profile.weight.UpdateWeightScreen
import com.velmevik.blood.presentation.home.summary.root.SummaryScreen
import com.velmevik.blood.presentation.home.summary.weeklyProgress.weeklyProgressRoute
import com.velmevik.blood.presentation.home.track.root.TrackScreen
import com.velmevik.blood.presentation.subscription.SubscriptionScreenRoute
import com.velmevik.platforms.premium.abstractions.PremiumStatusProvider
import org.koin.core.component.KoinComponent

/**
 * Route strings are the keys of the graph. Each must be unique, and any navigate() call elsewhere
 * must pass the same value to reach its destination.
 */
const val summaryRoute = "summary"
const val insightsRoute = "insights"
const val addBORoute = "addBO"
const val addBPRoute = "addBP"
const val addTempRoute = "addTemp"
const val birthRoute = "birth"
const val exportRoute = "export"
const val genderRoute = "gender"
const val heightRoute = "height"
const val historyListRoute = "historyList"
const val hrMeasureRoute = "hrMeasure"
const val notificationsRoute = "notifications"
const val setNotificationRoute = "setNotification"
const val settingsRoute = "settings"
const val trackRoute = "track"
const val weightRoute = "weight"

/**
 * startDestination must match a route registered below. It defaults to summaryRoute, so the
 * summary tab is shown first.
 */
@Composable
fun HomeNavBarHost(
    modifier: Modifier = Modifier,
    navController: NavHostController,
    startDestination: String = summaryRoute
) {
    NavHost(
        navController = navController,
        startDestination = startDestination,
        modifier = modifier,
    ) {
        // Both groups register into the same graph and share one controller, so a tab screen can
        // navigate to any full-screen route and back.
        navBarRoutes(navController)
        fullScreenRoutes(navController)
    }
}

/**
 * These are the destinations reached from the bottom bar. Both tabs are given the same
 * SettingsClick, ArticleClick and SubscriptionClick handler types for their shared actions.
 */
private fun NavGraphBuilder.navBarRoutes(navController: NavHostController) {
    composable(summaryRoute) {
        SummaryScreen(
            onSettingsClick = SettingsClick(navController),
            onTrackClick = SummaryTrackClick(navController),
            onNewMeasureClick = SummaryNewMeasureClick(navController),
            onHistoryClick = SummaryHistoryClick(navController),
            onWeeklyProgressClick = SummaryWeeklyProgressClick(navController),
            onArticleClick = ArticleClick(navController),
            onPremiumClick = SubscriptionClick(navController),
        )
    }
    composable(insightsRoute) {
        InsightsScreen(
            onSettingsClick = SettingsClick(navController),
            onRecipeClick = InsightsRecipeClick(navController),
            onSoundClick = InsightsPlaylistClick(navController),
            onArticleClick = ArticleClick(navController),
            onPremiumItemClick = SubscriptionClick(navController),
        )
    }
}

/**
 * Holds every other destination. composable() entries fill the screen, while bottomSheet() entries
 * appear as sheets over the current screen. The bare calls register destinations through
 * NavGraphBuilder extensions from the feature packages.
 */
private fun NavGraphBuilder.fullScreenRoutes(navController: NavHostController) {
    // The automatic reminders open the app with this deep link (RemindMeNotificationManager).
    composable(hrMeasureRoute, deepLinks = listOf(navDeepLink { uriPattern = "example://compose/hrMeasure" })) {
        // The result callback replaces the measuring screen with its result, so Back from the
        // result skips it and a fresh measurement starts from the caller.
        HeartRateMeasurementRoute(
            onStopMeasure = HeartRateStopMeasure(navController),
            onResult = HeartRateShowResult(navController),
        )
    }
    // These register the heart-rate result destinations from their own packages. Each receives the
    // controller for its callbacks.
    hrResultStateRoute(navController)
    hrResultRoute(navController)
    // bottomSheet destinations come from Accompanist navigation-material and only display when the
    // controller carries a BottomSheetNavigator. navigateToAddMeasurement below is one path that
    // opens these three sheets.
    bottomSheet(addBPRoute) {
        AddBloodPressure(
            onCloseClick = AddBloodPressureCloseClick(navController),
        )
    }
    bottomSheet(addBORoute) {
        AddBloodOxygen(
            onCloseClick = AddBloodOxygenCloseClick(navController),
        )
    }
    bottomSheet(addTempRoute) {
        AddTemp(
            onCloseClick = AddTempCloseClick(navController),
        )
    }
    composable(historyListRoute) {
        HistoryListScreen(
            onBackClick = HistoryListBackClick(navController),
            onTrackClick = HistoryListTrackClick(navController),
            onShareClick = HistoryListShareClick(navController),
            onAddMeasureClick = HistoryListAddMeasureClick(navController),
        )
    }
    composable(trackRoute) {
        TrackScreen(
            onCloseClick = TrackCloseClick(navController),
            onShareClick = navController.navigateIfPremium(targetRoute = exportRoute),
            onAddMeasureClick = TrackAddMeasureClick(navController),
        )
    }
    composable(settingsRoute) {
        SettingsScreen(
            onCloseClick = SettingsCloseClick(navController),
            onGenderClick = SettingsGenderClick(navController),
            onBirthClick = SettingsBirthClick(navController),
            onHeightClick = SettingsHeightClick(navController),
            onWeightClick = SettingsWeightClick(navController),
            onNotificationsClick = SettingsNotificationsClick(navController),
            onUpgradeClick = SettingsUpgradeClick(navController),
        )
    }
    bottomSheet(genderRoute) {
        UpdateGenderScreen(
            onCloseClick = UpdateGenderCloseClick(navController),
        )
    }
    bottomSheet(birthRoute) {
        UpdateBirthScreen(
            onCloseClick = UpdateBirthCloseClick(navController),
        )
    }
    bottomSheet(heightRoute) {
        UpdateHeightScreen(
            onCloseClick = UpdateHeightCloseClick(navController),
        )
    }
    bottomSheet(weightRoute) {
        UpdateWeightScreen(
            onCloseClick = UpdateWeightCloseClick(navController),
        )
    }
    composable(exportRoute) {
        ExportScreen(
            onCloseClick = ExportCloseClick(navController),
        )
    }
    // Registers the weekly progress, recipe details, article details and player destinations, each
    // through its own extension.
    weeklyProgressRoute(navController)
    recipeDetailsRoute(navController)
    articleDetailsRoute(navController)
    playerRoute(navController)
    bottomSheet(notificationsRoute) {
        NotificationsBottomSheet(
            onCloseClick = NotificationsCloseClick(navController),
            onAddNotificationClick = NotificationsSetClick(navController),
        )
    }
    bottomSheet(setNotificationRoute) {
        SetNotificationBottomSheet(
            onCloseClick = SetNotificationCloseClick(navController)
        )
    }
    // This is the paywall target used by navigateToAddMeasurement, navigateIfPremium and
    // navigateToSubscription.
    composable(subscriptionRoute) {
        SubscriptionScreenRoute(
            onClose = SubscriptionCloseClick(navController)
        )
    }
}

/**
 * It is declared after its first use, which is fine because top-level constants do not depend on
 * declaration order.
 */
const val subscriptionRoute = "subscription"

// Non-premium users may add up to three measurements of each type before being sent to the paywall.
fun NavHostController.navigateToAddMeasurement(
    type: MeasurementType
) {
    // An anonymous KoinComponent is created on every call and handed to both provider factories.
    // As a result, the premium status and preference objects are obtained again each time this
    // function runs.
    val component = object : KoinComponent {}
    val premiumStatus: PremiumStatusProvider = AddMeasurementPremiumProvider(component, null, null)()
    val userPreferences: UserPreferences = AddMeasurementUserPreferences(component, null, null)()

    // The when is used as an expression, so it must cover every MeasurementType, and a new type
    // fails to compile until it gets a branch. In each branch, a premium result short-circuits the
    // count check.
    val targetRoute = when (type) {
        MeasurementType.HeartRate -> {
            // Example: a non-premium user with hrMeasureCount 2 goes to hrMeasureRoute. At 3, the
            // check 3 < 3 fails and they land on subscriptionRoute. The counts are only read here,
            // never incremented.
            if (premiumStatus.isPremium() || userPreferences.hrMeasureCount < 3) {
                hrMeasureRoute
            } else {
                subscriptionRoute
            }
        }
        MeasurementType.BloodPressure -> {
            if (premiumStatus.isPremium() || userPreferences.bloodPressureMeasureCount < 3) {
                addBPRoute
            } else {
                subscriptionRoute
            }
        }
        MeasurementType.BloodOxygen -> {
            if (premiumStatus.isPremium() || userPreferences.bloodOxygenMeasureCount < 3) {
                addBORoute
            } else {
                subscriptionRoute
            }
        }
        MeasurementType.Temperature -> {
            if (premiumStatus.isPremium() || userPreferences.temperatureMeasureCount < 3) {
                addTempRoute
            } else {
                subscriptionRoute
            }
        }
    }
    // Plain navigate pushes the chosen route, so Back returns to the calling screen whether the
    // measurement entry or the paywall was shown.
    navigate(targetRoute)
}

/**
 * Goes to the paywall unconditionally, with no premium check.
 */
fun NavHostController.navigateToSubscription() {
    navigate(subscriptionRoute)
}

/**
 * Returns a click handler instead of navigating at once. The default provider is built when
 * navigateIfPremium is called, but isPremium() is read on each run of the returned lambda. So a
 * purchase made in the meantime lets the next tap through to targetRoute.
 */
fun NavHostController.navigateIfPremium(
    premiumStatusProvider: PremiumStatusProvider = NavigateIfPremiumProvider(object : KoinComponent {}, null, null)(),
    targetRoute: String
): () -> Unit {
    return {
        val route = if (premiumStatusProvider.isPremium()) {
            targetRoute
        } else {
            subscriptionRoute
        }
        navigate(route)
    }
}
