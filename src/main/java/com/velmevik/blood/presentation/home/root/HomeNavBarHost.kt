package com.velmevik.blood.presentation.home.root

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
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
import org.koin.core.component.inject

/**
 * A compile-time constant that picks between two targets in the Insights and Track actions. The
 * choice is fixed at build time.
 */
const val isFullAppVersion = true

/**
 * Destinations are matched by these exact strings, so each route must be unique within the graph.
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

@Composable
fun HomeNavBarHost(
    modifier: Modifier = Modifier,
    navController: NavHostController,
    startDestination: String = summaryRoute
) {
    // `startDestination` must be one of the routes registered below.
    NavHost(
        navController = navController,
        startDestination = startDestination,
        modifier = modifier,
    ) {
        navBarRoutes(navController)
        fullScreenRoutes(navController)
    }
}

private fun NavGraphBuilder.navBarRoutes(navController: NavHostController) {
    composable(summaryRoute) {
        SummaryScreen(
            onAction1 = { navController.navigate(trackRoute) },
            onAction2 = { navController.navigate(weeklyProgressRoute) },
            onAction3 = { navController.navigate(hrMeasureRoute) },
            onAction4 = { navController.navigate(addBPRoute) },
            onAction5 = { navController.navigate(addBORoute) },
            onAction6 = { navController.navigate(insightsRoute) },
            onAction7 = { navController.navigate(historyListRoute) },
        )
    }
    composable(insightsRoute) {
        InsightsScreen(
            onAction1 = { navController.navigate(playerRoute) },
            onAction2 = { navController.navigate(recipeDetailsRoute(it)) },
            onAction3 = { navController.navigate(articleDetailsRoute(it)) },
            onAction4 = { navController.navigate(if (isFullAppVersion) genderRoute else hrMeasureRoute) },
            onAction5 = { navController.navigate(summaryRoute) },
        )
    }
}

private fun NavGraphBuilder.fullScreenRoutes(navController: NavHostController) {
    composable(hrMeasureRoute) {
        HeartRateMeasurementRoute(
            onAction1 = { navController.popBackStack() },
            onAction2 = {
                navController.navigate(hrResultStateRoute(it)) {
                    // Removes the measuring screen from the back stack, so Back from the result
                    // skips it and a fresh measurement starts from the caller.
                    popUpTo(hrMeasureRoute) { inclusive = true }
                }
            },
        )
    }
    // These extensions register their own destinations. A route that is not registered here makes
    // `navigate` throw.
    hrResultStateRoute(navController)
    hrResultRoute(navController)
    // `bottomSheet` destinations need the controller to carry accompanist's BottomSheetNavigator,
    // with the host inside a ModalBottomSheetLayout.
    bottomSheet(addBPRoute) {
        AddBloodPressure(
            onAction1 = { navController.popBackStack() },
        )
    }
    bottomSheet(addBORoute) {
        AddBloodOxygen(
            onAction1 = { navController.popBackStack() },
        )
    }
    bottomSheet(addTempRoute) {
        AddTemp(
            onAction1 = { navController.popBackStack() },
        )
    }
    composable(historyListRoute) {
        HistoryListScreen(
            onAction1 = { navController.navigate(hrMeasureRoute) },
            onAction2 = { navController.navigate(addBPRoute) },
            onAction3 = { navController.navigate(addBORoute) },
            onAction4 = { navController.navigate(addTempRoute) },
        )
    }
    composable(trackRoute) {
        TrackScreen(
            onAction1 = { navController.popBackStack() },
            onAction2 = navController.navigateIfPremium(targetRoute = exportRoute),
            onAction3 = { navController.navigate(if (isFullAppVersion) birthRoute else settingsRoute) },
        )
    }
    composable(settingsRoute) {
        SettingsScreen(
            onAction1 = { navController.popBackStack() },
            onAction2 = { navController.navigate(subscriptionRoute) },
            onAction3 = { navController.navigate(summaryRoute) },
            onAction4 = { navController.navigate(notificationsRoute) },
            onAction5 = { navController.navigate(genderRoute) },
            onAction6 = { navController.navigate(birthRoute) },
            onAction7 = { navController.navigate(heightRoute) },
        )
    }
    bottomSheet(genderRoute) {
        UpdateGenderScreen(
            onAction1 = { navController.popBackStack() },
        )
    }
    bottomSheet(birthRoute) {
        UpdateBirthScreen(
            onAction1 = { navController.popBackStack() },
        )
    }
    bottomSheet(heightRoute) {
        UpdateHeightScreen(
            onAction1 = { navController.popBackStack() },
        )
    }
    bottomSheet(weightRoute) {
        UpdateWeightScreen(
            onAction1 = { navController.popBackStack() },
        )
    }
    composable(exportRoute) {
        ExportScreen(
            onAction1 = { navController.popBackStack() },
        )
    }
    weeklyProgressRoute(navController)
    recipeDetailsRoute(navController)
    articleDetailsRoute(navController)
    playerRoute(navController)
    bottomSheet(notificationsRoute) {
        NotificationsBottomSheet(
            onAction1 = { navController.navigate(setNotificationRoute) },
            onAction2 = { navController.popBackStack() },
        )
    }
    bottomSheet(setNotificationRoute) {
        SetNotificationBottomSheet(
            onAction1 = { navController.popBackStack() }
        )
    }
    // This destination is registered so that the gating helpers below always have somewhere to
    // send non-premium users.
    composable(subscriptionRoute) {
        SubscriptionScreenRoute(
            onAction1 = { navController.popBackStack() }
        )
    }
}

/**
 * Also the fallback target whenever a premium or quota check fails.
 */
const val subscriptionRoute = "subscription"

// Non-premium users may add up to three measurements of each type before being sent to the paywall.
fun NavHostController.navigateToAddMeasurement(
    type: MeasurementType
) {
    // Both are looked up on every call, so a missing Koin definition fails at the tap rather than
    // at startup.
    val premiumStatus: PremiumStatusProvider = getKoinInstance()
    val userPreferences: UserPreferences = getKoinInstance()

    // Used as an expression, so this `when` must cover every MeasurementType. Adding a new type
    // will not compile until it gets its own branch.
    val targetRoute = when (type) {
        MeasurementType.HeartRate -> {
            // A count of 0, 1 or 2 opens the measuring screen and 3 or more opens the subscription
            // screen. This only reads the count and never increments it.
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
    navigate(targetRoute)
}

fun NavHostController.navigateToSubscription() {
    navigate(subscriptionRoute)
}

fun NavHostController.navigateIfPremium(
    premiumStatusProvider: PremiumStatusProvider = getKoinInstance(),
    targetRoute: String
): () -> Unit {
    return {
        // The status is read on every invocation, so a purchase made after the screen appeared
        // takes effect on the next tap.
        val route = if (premiumStatusProvider.isPremium()) {
            targetRoute
        } else {
            subscriptionRoute
        }
        navigate(route)
    }
}

/**
 * Each call creates a new anonymous KoinComponent. The lazy `inject()` resolves on reading
 * `value`, which needs Koin to be started and T to be defined, or it throws. Whether two calls
 * return the same instance depends on the Koin definition.
 */
inline fun <reified T : Any> getKoinInstance(): T {
    return object : KoinComponent {
        val value: T by inject()
    }.value
}
