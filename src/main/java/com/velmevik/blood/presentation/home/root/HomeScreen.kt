/*
 * Builds the home screen: a navigation host with a bottom nav bar, a round measurement button
 * floating over the bar's centre, and an overlay for whichever tip the view model currently
 * exposes. HomeScreen creates a BottomSheetNavigator, builds a NavHostController on top of it,
 * wraps everything in ModalBottomSheetLayout and hands the controller to HomeContent. HomeContent
 * collects tip, measurement and premium state from the view model and decides from the back stack
 * whether the nav bar and button are shown. For the current tip it draws the Tips overlay and then
 * a highlighted copy of the target element, placed at the pixel bounds the tip carries. Tapping
 * that copy first calls vm.hideTips with the tip kind and then navigates or calls the matching
 * click handler.
 */
package com.velmevik.blood.presentation.home.root

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.SwipeableDefaults
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.ripple
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.NavOptions
import androidx.navigation.navOptions
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.velmevik.blood.R
import com.velmevik.blood.data.articles.model.Article
import com.velmevik.blood.data.diet.model.Recipe
import com.velmevik.blood.data.diet.model.toTextResId
import com.velmevik.blood.data.repository.TipsData
import com.velmevik.blood.data.user.UserPreferences
import com.velmevik.blood.domain.music.Playlist
import com.velmevik.blood.extensions.pxToDp
import com.velmevik.blood.presentation.common.Tips
import com.velmevik.blood.presentation.design.components.BasicActionButton
import com.velmevik.blood.presentation.design.components.tips.neonBorder
import com.velmevik.blood.presentation.design.theme.background
import com.velmevik.blood.presentation.design.theme.neutral
import com.velmevik.blood.presentation.design.theme.surface
import com.velmevik.blood.presentation.home.components.MeasurementTabs
import com.velmevik.blood.presentation.home.components.SelectionItem
import com.velmevik.blood.presentation.home.insights.InsightsTab
import com.velmevik.blood.presentation.home.insights.InsightsTabs
import com.velmevik.blood.presentation.home.settings.ProLabel
import com.google.accompanist.navigation.material.BottomSheetNavigator
import com.google.accompanist.navigation.material.ExperimentalMaterialNavigationApi
import com.google.accompanist.navigation.material.ModalBottomSheetLayout
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import timber.log.Timber

/**
 * Root composable of the home area; owns the navigation controller and passes it, plus click
 * handlers built from it, down to HomeContent.
 */
@OptIn(ExperimentalMaterialNavigationApi::class)
@Composable
fun HomeScreen() {
    // The bottom sheet navigator must exist before the controller, because it is passed in as an
    // extra navigator; destinations registered as sheets are then shown by ModalBottomSheetLayout
    // instead of full screen.
    val bottomSheetNavigator = rememberBottomSheetNavigator()
    val navController = rememberNavController(bottomSheetNavigator)

    // Observing the back stack as state makes this composable recompose on every navigation, so
    // the nav bar visibility below is recomputed each time the top entry changes.
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    val currentDestination = navBackStackEntry?.destination

    // Only the two top corners are rounded (10 dp), since the sheet rises from the bottom edge.
    ModalBottomSheetLayout(
        bottomSheetNavigator = bottomSheetNavigator,
        sheetShape = RoundedCornerShape(10.dp, 10.dp, 0.dp, 0.dp)
    ) {
        // Each handler is constructed from the same navController, so recipe, playlist, article
        // and premium taps all navigate within this host.
        HomeContent(
            navController = navController,
            currentDestination = currentDestination,
            onRecipeClick = HomeScreenRecipeClick(navController),
            onSoundClick = HomeScreenPlaylistClick(navController),
            onArticleClick = HomeScreenArticleClick(navController),
            onPremiumItemClick = HomeScreenSubscriptionClick(navController),
        )
    }
}

/**
 * Creates a bottom sheet navigator whose sheet starts Hidden; skipHalfExpanded = true makes a
 * sheet destination open straight to its fully expanded state instead of stopping halfway.
 */
@OptIn(ExperimentalMaterialNavigationApi::class, ExperimentalMaterialApi::class)
@Composable
fun rememberBottomSheetNavigator(
    animSpec: AnimationSpec<Float> = SwipeableDefaults.AnimationSpec
): BottomSheetNavigator {
    val sheetState = rememberModalBottomSheetState(
        ModalBottomSheetValue.Hidden,
        animSpec,
        skipHalfExpanded = true
    )
    // remember has no keys, so the same navigator instance is kept for as long as this call stays
    // in composition; the controller built from it in HomeScreen therefore keeps one navigator.
    return remember { BottomSheetNavigator(sheetState = sheetState) }
}

/**
 * Lays out the nav host, the nav bar, the floating measurement button and the tip overlay in one
 * Box, and wires their clicks to the view model and navController.
 */
@OptIn(ExperimentalMaterialNavigationApi::class)
@Composable
private fun HomeContent(
    navController: NavHostController,
    currentDestination: NavDestination?,
    vm: HomeVM = koinViewModel(),
    onRecipeClick: (Recipe) -> Unit,
    onSoundClick: (Playlist) -> Unit,
    onArticleClick: (Article) -> Unit,
    onPremiumItemClick: () -> Unit
) {
    // tipsData picks which overlay branch of the when below is drawn; it changes when the view
    // model handles hideTips or a tip click.
    val tipsData by vm.tipsDataSF.collectAsStateWithLifecycle()
    val todayMeasurement by vm.todayMeasurementSF.collectAsStateWithLifecycle()
    // The active measurement type is reused by the highlighted MeasurementTabs copy and by the
    // add-measurement navigation in the AddBloodPressure tip.
    val activeMeasurement = todayMeasurement.measurementType

    val isPremium by vm.isPremium.collectAsStateWithLifecycle()
    // Injected only to read hrMeasureCount when the measurement button is tapped.
    val userPreferences: UserPreferences = koinInject()

    // One size feeds both the nav bar spacer and the round button, so the gap between the two nav
    // items matches the button's width.
    val measurementButtonSize = 85.dp

    // True when the top back stack entry is a bottom sheet destination from the accompanist
    // navigator.
    val isBottomSheetVisible = currentDestination is BottomSheetNavigator.Destination
    // With a sheet on top, the previous entry is the screen the sheet covers; null when the stack
    // holds a single entry.
    val previousRoute = navController.previousBackStackEntry?.destination?.route
    val isPreviousRouteNavBarDestination =
        previousRoute != null && HomeNavBarDestination.values().any { it.route == previousRoute }

    // A bottom sheet opened over a nav bar destination keeps the nav bar visible
    val isBottomSheetVisibleOverNavBar = isBottomSheetVisible && isPreviousRouteNavBarDestination
    // When currentDestination is null the route compared is null as well, so the result depends
    // only on whether any enum route equals null.
    val isNavBarDestination = HomeNavBarDestination.values().any { it.route == currentDestination?.route }

    // Example: on the Summary route the bar shows; a sheet opened from Insights still shows it; a
    // full-screen route such as "hrMeasure" hides it, and the floating button and NewMeasurement
    // tip are hidden with it.
    val isNavigationBarVisible = isBottomSheetVisibleOverNavBar || isNavBarDestination

    // Shared by the normal button and its highlighted copy in the NewMeasurement tip. The tip is
    // hidden first, then premium status is read at click time; a non-premium user with
    // hrMeasureCount 2 goes to "hrMeasure", while with 3 or more they go to "subscription".
    val onMeasurementButtonClick = {
        vm.hideTips(TipsData.NewMeasurement)
        val premiumStatusProvider = HomePremiumStatusHolder().value
        if (!premiumStatusProvider.isPremium() && userPreferences.hrMeasureCount >= 3) {
            navController.navigate("subscription")
        } else {
            navController.navigate("hrMeasure")
        }
    }

    // Children of this Box stack in order, so the tip overlay drawn by the when block sits above
    // both the column and the floating button.
    Box {
        Column(Modifier) {
            // weight(1f) lets the host take all height left over after the nav bar, so screens
            // shrink instead of being covered when the bar appears.
            HomeNavBarHost(
                modifier = Modifier.weight(1f),
                navController = navController,
            )
            if (isNavigationBarVisible) {
                Box(Modifier) {
                    NavigationBar(
                        modifier = Modifier.align(Alignment.BottomCenter),
                        containerColor = background
                    ) {
                        // Each click navigates to the clicked destination's own route.
                        DestinationItem(
                            currentDestination = currentDestination,
                            homeNavBarDestination = HomeNavBarDestination.Summary,
                            onNavBarItemClick = NavBarDestinationClick(navController)
                        )
                        // Empty slot of the button's width between the two items, where the
                        // floating button sits centred over the bar.
                        Spacer(Modifier.width(measurementButtonSize))
                        DestinationItem(
                            currentDestination = currentDestination,
                            homeNavBarDestination = HomeNavBarDestination.Insights,
                            onNavBarItemClick = NavBarDestinationClick(navController)
                        )
                    }
                }
            }
        }
        // The button is drawn in the outer Box rather than inside NavigationBar so it can overlap
        // the bar; navigationBarsPadding lifts it above the system navigation area and the
        // background circle masks the bar behind it.
        if (isNavigationBarVisible) {
            Box(
                Modifier
                    .navigationBarsPadding()
                    .align(Alignment.BottomCenter)
                    .size(measurementButtonSize)
                    .background(background, CircleShape)
            ) {
                MeasureButton(modifier = Modifier.align(Alignment.Center), onClick = onMeasurementButtonClick)
            }
        }

        // Every handled branch draws Tips first and then a copy of the element being pointed at,
        // so the copy stays above the overlay and receives clicks; kinds not listed draw nothing.
        when (tipsData) {
            TipsData.NewMeasurement -> {
                // This tip points at the floating button, so it is only drawn while that button is
                // visible.
                if (isNavigationBarVisible) {
                    Tips(
                        headerId = R.string.tap_here_to_start_new_measurement,
                        imageId = R.drawable.img_tips_new_measurement,
                        isCloseButtonVisible = true,
                        cornersRadius = 48f
                    )
                    // Same size, alignment and padding as the real button, so the glowing copy
                    // lands exactly on top of it.
                    Box(
                        Modifier
                            .navigationBarsPadding()
                            .align(Alignment.BottomCenter)
                            .size(measurementButtonSize)
                            .background(background, CircleShape)
                            .neonBorder()
                    ) {
                        MeasureButton(modifier = Modifier.align(Alignment.Center), onClick = onMeasurementButtonClick)
                    }
                }
            }
            is TipsData.SummaryTabs -> {
                Timber.d("HomeScreen-TAG, is TipsData.SummaryTabs ->\ntipsDataSummaryTabs: $tipsData")
                (tipsData as? TipsData.SummaryTabs)?.apply {
                    // Bounds arrive in root pixels and may be null before the target has been
                    // measured; until they are set, this tip draws nothing.
                    boundsInRootRect?.let { rect ->
                        Tips(
                            headerId = R.string.here_you_can_fulfil_data_check_it_daily,
                            imageId = R.drawable.img_tips_summary_tabs,
                            isCloseButtonVisible = true,
                            boundsInRootRect = boundsInRootRect,
                            cornersRadius = cornersRadius
                        )
                        // Pixel bounds are truncated with toInt before pxToDp, e.g. a left of
                        // 48.9f becomes 48 px before conversion, so the copy can land up to one
                        // pixel left of or above the original.
                        MeasurementTabs(
                            modifier = Modifier.offset(
                                x = rect.left.toInt().pxToDp.dp,
                                y = rect.top.toInt().pxToDp.dp,
                            ),
                            measurementType = activeMeasurement,
                            isHighlighted = true,
                            onClick = vm::onSummaryTabTipsClick,
                            onReSelectClick = vm::onSummaryTabTipsClick,
                        )
                    }
                }
            }
            is TipsData.AddBloodPressure -> {
                Timber.d("HomeScreen-TAG, is TipsData.AddBloodPressure ->\ntipsDataAddBloodPressure: $tipsData")
                (tipsData as? TipsData.AddBloodPressure)?.apply {
                    // Both the bounds and the button label are required; if either is null the tip
                    // is skipped.
                    if (boundsInRootRect != null && textResId != null) {
                        Tips(
                            headerId = R.string.add_data_here_so_,
                            imageId = R.drawable.img_tips_add_blood_pressure,
                            isCloseButtonVisible = true,
                            hasButton = true,
                            boundsInRootRect = boundsInRootRect,
                            cornersRadius = cornersRadius,
                        )
                        // The width is copied from the measured bounds so the copy matches the
                        // original button's width, not just its position.
                        BasicActionButton(
                            modifier = Modifier
                                .width(boundsInRootRect.size.width.toInt().pxToDp.dp)
                                .offset(
                                    x = boundsInRootRect.left.toInt().pxToDp.dp,
                                    y = boundsInRootRect.top.toInt().pxToDp.dp,
                                )
                                .neonBorder(),
                            onClick = {
                                vm.hideTips(TipsData.AddBloodPressure())
                                navController.navigateToAddMeasurement(activeMeasurement)
                            },
                            textResId = textResId
                        )
                    }
                }
            }
            is TipsData.TrackFullStatistics -> {
                Timber.d("HomeScreen-TAG, is TipsData.TrackFullStatistics ->\ntipsDataTrackFullStatistics: $tipsData")
                (tipsData as? TipsData.TrackFullStatistics)?.apply {
                    if (boundsInRootRect != null) {
                        Tips(
                            headerId = R.string.track_full_statistics_here,
                            imageId = R.drawable.img_tips_track_full_statistics,
                            isCloseButtonVisible = true,
                            boundsInRootRect = boundsInRootRect,
                            cornersRadius = cornersRadius
                        )
                        // The track icon copy is tappable with an unbounded ripple, so the ripple
                        // can spread beyond the icon's bounds.
                        Image(
                            modifier = Modifier
                                .offset(
                                    x = boundsInRootRect.left.toInt().pxToDp.dp,
                                    y = boundsInRootRect.top.toInt().pxToDp.dp,
                                )
                                .neonBorder()
                                .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = ripple(bounded = false)
                                ) {
                                    vm.hideTips(TipsData.TrackFullStatistics())
                                    // Same destination the real track icon would lead to, reached
                                    // after hiding the tip.
                                    navController.navigate("track")
                                },
                            painter = painterResource(R.drawable.ic_track),
                            contentDescription = null
                        )
                    }
                }
            }
            is TipsData.InsightsTabs -> {
                // Declared inside this branch, so the selected tab is saved across configuration
                // changes only while the InsightsTabs tip stays in composition; leaving the branch
                // discards it.
                var selectedTab by rememberSaveable { HomeContentSelectedTabInit() }
                Timber.d("HomeScreen-TAG, is TipsData.InsightsTabs ->\ntipsDataInsightsTabs: $tipsData")
                (tipsData as? TipsData.InsightsTabs)?.apply {
                    boundsInRootRect?.let { rect ->
                        Tips(
                            headerId = R.string.you_can_also_find_here_music_,
                            imageId = R.drawable.img_tips_insights_tabs,
                            isCloseButtonVisible = true,
                            boundsInRootRect = boundsInRootRect,
                            cornersRadius = cornersRadius
                        )
                        // One callback for select and reselect: it reports the tab to the view
                        // model and updates the local selection so the highlighted copy redraws
                        // with the new tab.
                        val tabSelectionCallback = { tab: InsightsTab ->
                            vm.onInsightsTabTipsClick(tab)
                            selectedTab = tab
                        }
                        InsightsTabs(
                            modifier = Modifier.offset(
                                x = rect.left.toInt().pxToDp.dp,
                                y = rect.top.toInt().pxToDp.dp,
                            ),
                            selectedTab = selectedTab,
                            isTabHighlight = true,
                            onTabSelect = tabSelectionCallback,
                            onTabReSelect = tabSelectionCallback
                        )
                    }
                }
            }
            is TipsData.TryBestRecipes -> {
                Timber.d("HomeScreen-TAG, is TipsData.TryBestRecipes ->\ntipsDataTryBestRecipes: $tipsData")
                (tipsData as? TipsData.TryBestRecipes)?.apply {
                    // The recipe supplies the image, title and meal type; without it, or without
                    // bounds, nothing is drawn.
                    if (boundsInRootRect != null && recipe != null) {
                        Tips(
                            headerId = R.string.try_our_best_healthy_recipes,
                            imageId = R.drawable.img_tips_try_best_recipes,
                            isCloseButtonVisible = true,
                            boundsInRootRect = boundsInRootRect,
                            cornersRadius = cornersRadius
                        )
                        // Width and height are applied before offset, so the box keeps the
                        // measured size of the original card and offset only moves where it is
                        // drawn.
                        Box(
                            Modifier
                                .width(boundsInRootRect.size.width.toInt().pxToDp.dp)
                                .height(boundsInRootRect.size.height.toInt().pxToDp.dp)
                                .offset(
                                    x = boundsInRootRect.left.toInt().pxToDp.dp,
                                    y = boundsInRootRect.top.toInt().pxToDp.dp,
                                )
                                .neonBorder()
                                .clickable {
                                    // Hide first, then open the recipe through the handler passed
                                    // in from HomeScreen.
                                    vm.hideTips(TipsData.TryBestRecipes())
                                    onRecipeClick(recipe)
                                }
                        ) {
                            // The image fills the card's width at a fixed 160 dp height, with Crop
                            // scaling so any aspect ratio fills that area.
                            AsyncImage(
                                model = ImageRequest.Builder(LocalContext.current)
                                    .data(recipe.image)
                                    .crossfade(true)
                                    .build(),
                                contentDescription = recipe.title,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(160.dp)
                                    .clip(RoundedCornerShape(10.dp))
                                    .background(neutral),
                                alignment = Alignment.Center,
                                contentScale = ContentScale.Crop
                            )
                            // Meal-type badge in the bottom-end corner; padding before the
                            // background acts as outer margin and the padding after it as inner
                            // spacing around the text.
                            Text(
                                modifier = Modifier
                                    .align(Alignment.BottomEnd)
                                    .padding(horizontal = 8.dp, vertical = 6.dp)
                                    .background(
                                        color = MaterialTheme.colorScheme.primary,
                                        shape = RoundedCornerShape(8.dp)
                                    )
                                    .padding(8.dp),
                                text = stringResource(recipe.mealType.toTextResId()),
                                fontSize = 12.sp,
                                fontWeight = FontWeight(600),
                                lineHeight = 11.sp,
                            )
                        }
                    }
                }
            }
            is TipsData.TryToRelax -> {
                Timber.d("HomeScreen-TAG, is TipsData.TryToRelax ->\ntipsDataTryToRelax: $tipsData")
                (tipsData as? TipsData.TryToRelax)?.apply {
                    if (boundsInRootRect != null && playlist != null) {
                        Tips(
                            headerId = R.string.try_to_relax_today,
                            imageId = R.drawable.img_tips_try_to_relax,
                            isCloseButtonVisible = true,
                            boundsInRootRect = boundsInRootRect,
                            cornersRadius = cornersRadius
                        )
                        // getOrNull(0) gives null for an empty item list; the thumbnail and
                        // description are then null, but the copy is still drawn and still
                        // clickable.
                        val sound = playlist.soundGroup.items.getOrNull(0)
                        AsyncImage(
                            model = ImageRequest.Builder(LocalContext.current)
                                .data(sound?.images?.thumbnail)
                                .crossfade(true)
                                .build(),
                            contentDescription = sound?.name,
                            modifier = Modifier
                                .width(boundsInRootRect.size.width.toInt().pxToDp.dp)
                                .height(boundsInRootRect.size.height.toInt().pxToDp.dp)
                                .offset(
                                    x = boundsInRootRect.left.toInt().pxToDp.dp,
                                    y = boundsInRootRect.top.toInt().pxToDp.dp,
                                )
                                .neonBorder()
                                .clip(RoundedCornerShape(10.dp))
                                .background(neutral)
                                .clickable {
                                    vm.hideTips(TipsData.TryToRelax())
                                    onSoundClick(playlist)
                                },
                            contentScale = ContentScale.Crop
                        )
                    }
                }
            }
            is TipsData.LearnAboutHealth -> {
                Timber.d("HomeScreen-TAG, is TipsData.LearnAboutHealth ->\ntipsDataLearnAboutHealth: $tipsData")
                (tipsData as? TipsData.LearnAboutHealth)?.apply {
                    if (boundsInRootRect != null && article != null) {
                        Tips(
                            headerId = R.string.its_never_too_late_to_learn_something_new_about_health,
                            imageId = R.drawable.img_tips_learn_about_health,
                            isCloseButtonVisible = true,
                            boundsInRootRect = boundsInRootRect,
                            cornersRadius = cornersRadius
                        )
                        // The article thumbnail link is loaded; the article name becomes the
                        // accessibility description.
                        AsyncImage(
                            model = ImageRequest.Builder(LocalContext.current)
                                .data(article.thumbnails.link)
                                .crossfade(true)
                                .build(),
                            contentDescription = article.name,
                            modifier = Modifier
                                .width(boundsInRootRect.size.width.toInt().pxToDp.dp)
                                .height(boundsInRootRect.size.height.toInt().pxToDp.dp)
                                .offset(
                                    x = boundsInRootRect.left.toInt().pxToDp.dp,
                                    y = boundsInRootRect.top.toInt().pxToDp.dp,
                                )
                                .neonBorder()
                                .clip(RoundedCornerShape(10.dp))
                                .background(neutral)
                                .clickable {
                                    vm.hideTips(TipsData.LearnAboutHealth())
                                    onArticleClick(article)
                                },
                            contentScale = ContentScale.Crop
                        )
                    }
                }
            }
            is TipsData.PremiumAccess -> {
                Timber.d("HomeScreen-TAG, is TipsData.PremiumAccess ->\ntipsDataPremiumAccess: $tipsData")
                (tipsData as? TipsData.PremiumAccess)?.apply {
                    if (boundsInRootRect != null) {
                        Tips(
                            headerId = R.string.premium_access_for_all_best_features,
                            imageId = R.drawable.img_tips_premium_access,
                            isCloseButtonVisible = true,
                            boundsInRootRect = boundsInRootRect,
                            cornersRadius = cornersRadius
                        )
                        // ProLabel takes the measured width so it lines up with the original label
                        // under the overlay.
                        ProLabel(
                            modifier = Modifier
                                .width(boundsInRootRect.size.width.toInt().pxToDp.dp)
                                .offset(
                                    x = boundsInRootRect.left.toInt().pxToDp.dp,
                                    y = boundsInRootRect.top.toInt().pxToDp.dp,
                                )
                                .neonBorder(),
                            onClick = {
                                vm.hideTips(TipsData.PremiumAccess())
                                onPremiumItemClick()
                            }
                        )
                    }
                }
            }
            is TipsData.SetReminders -> {
                Timber.d("HomeScreen-TAG, is TipsData.SetReminders ->\ntipsDataSetReminders: $tipsData")
                (tipsData as? TipsData.SetReminders)?.apply {
                    if (boundsInRootRect != null) {
                        Tips(
                            headerId = R.string.set_reminders_so_you_never_forget_,
                            imageId = R.drawable.img_tips_set_reminders,
                            isCloseButtonVisible = true,
                            hasButton = true,
                            boundsInRootRect = boundsInRootRect,
                            cornersRadius = cornersRadius
                        )
                        // Offsets are computed once so the same values are logged and used for the
                        // box below.
                        val x = boundsInRootRect.left.toInt().pxToDp.dp
                        val y = boundsInRootRect.top.toInt().pxToDp.dp
                        Timber.d("HomeScreen-TAG, is TipsData.SetReminders ->\nx: $x, y: $y")
                        // Only the top corners are rounded; the shape is used for both background
                        // and clip so the click ripple stays inside the same outline.
                        val roundedCornerShape10 = RoundedCornerShape(10.dp, 10.dp, 0.dp, 0.dp)
                        Box(
                            Modifier
                                .width(boundsInRootRect.size.width.toInt().pxToDp.dp)
                                .offset(
                                    x = x,
                                    y = y,
                                )
                                .neonBorder()
                                .background(surface, roundedCornerShape10)
                                .clip(roundedCornerShape10)
                                .clickable {
                                    vm.hideTips(TipsData.SetReminders())
                                    navController.navigate("notifications")
                                }
                        ) {
                            // SelectionItem takes its own click, which does the same as the outer
                            // Box click, so a tap hides the tip and opens "notifications"
                            // whichever of the two receives it.
                            SelectionItem(
                                nameResId = R.string.notifications_title,
                                onClick = {
                                    vm.hideTips(TipsData.SetReminders())
                                    navController.navigate("notifications")
                                }
                            )
                        }
                    }
                }
            }
            else -> Unit
        }
    }
}

/**
 * Builds NavOptions for switching between top destinations: pop back to the graph's start
 * destination using TopDestinationPopUpConfig, avoid a duplicate copy when the target is already
 * on top, and restore previously saved state of the target. The graph is read at call time, so
 * this must run after the host has set it.
 */
internal inline fun topDestinationNavOptions(navController: NavHostController): NavOptions {
    return navOptions {
        // The start destination itself is not removed by popUpTo, so the back stack stays rooted
        // there whichever tab is chosen.
        popUpTo(navController.graph.findStartDestination().id, TopDestinationPopUpConfig)
        launchSingleTop = true
        restoreState = true
    }
}
