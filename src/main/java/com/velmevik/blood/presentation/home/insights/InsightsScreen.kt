/*
 * Builds the insights home screen: a toolbar, a horizontal tab row, and the content for the
 * selected tab, which is recipes with a week row, a music library, or an article grid. The
 * selected tab is held in saveable local state and changes either when the user taps a tab or when
 * the view model emits a tab on newSelectedInsightsTab. Item clicks are wrapped by
 * onContentItemClick or onMusicContentItemClick with a premium flag that is true when either the
 * stored VIP flag or the view model's isPremium is set. The tab row and article images report
 * their root bounds to the view model, and every entry into RESUMED asks it to show its tips.
 */
package com.velmevik.blood.presentation.home.insights

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.velmevik.blood.R
import com.velmevik.blood.data.articles.model.Article
import com.velmevik.blood.data.diet.model.Recipe
import com.velmevik.blood.domain.music.Playlist
import com.velmevik.blood.extensions.collectInDisposableEffectWithLifecycle
import com.velmevik.blood.presentation.design.padding
import com.velmevik.blood.presentation.design.paddingSmall
import com.velmevik.blood.presentation.home.common.onContentItemClick
import com.velmevik.blood.presentation.home.common.onMusicContentItemClick
import com.velmevik.blood.presentation.home.components.BigTitleToolbar
import com.velmevik.blood.presentation.home.components.SelectionTab
import com.velmevik.blood.presentation.home.insights.articles.ArticlesGridLayout
import com.velmevik.blood.presentation.home.insights.articles.ArticlesScreen
import com.velmevik.blood.presentation.home.insights.music.MusicLibrary
import com.velmevik.blood.presentation.home.insights.recipe.RecipesScreen
import com.velmevik.blood.presentation.home.insights.recipe.WeekRowUI
import com.velmevik.platforms.premium.revenueCat.ShPreferencesRevenue
import org.koin.androidx.compose.koinViewModel
import timber.log.Timber

@Composable
fun InsightsScreen(
    viewModel: InsightsViewModel = koinViewModel(),
    onSettingsClick: () -> Unit,
    onRecipeClick: (Recipe) -> Unit,
    onSoundClick: (Playlist) -> Unit,
    onArticleClick: (Article) -> Unit,
    onPremiumItemClick: () -> Unit
) {
    val isPremium by viewModel.isPremium.collectAsStateWithLifecycle()

    // rememberSaveable keeps the chosen tab across configuration changes and process recreation,
    // and starts at Recipes.
    var selectedTab by rememberSaveable { mutableStateOf(InsightsTab.Recipes) }

    // A tab emitted by the view model overwrites the local selection, so the screen can be
    // switched to a tab without a tap.
    viewModel.newSelectedInsightsTab.collectInDisposableEffectWithLifecycle { tab ->
        selectedTab = tab
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    // Because LaunchedEffect is keyed on this state, it restarts on every lifecycle transition,
    // and the RESUMED branch runs once per entry into RESUMED, such as each return to the
    // foreground.
    val lifecycleState by lifecycleOwner.lifecycle.currentStateFlow.collectAsState()
    val context = LocalContext.current
    // Read during composition rather than observed, so this reflects the stored value as of the
    // latest recomposition.
    val isVIP = ShPreferencesRevenue(context).isVip
    LaunchedEffect(lifecycleState) {
        when (lifecycleState) {
            Lifecycle.State.RESUMED -> {
                Timber.d("InsightsScreen-TAG, LaunchedEffect(lifecycleState)")
                viewModel.showInsightsTips()
            }

            else -> {}
        }
    }

    Column {
        BigTitleToolbar(
            textResId = R.string.nav_bar_insights,
            iconResId = R.drawable.ic_settings,
            onIconClick = onSettingsClick
        )

        // onGloballyPositioned reports the row's root-relative bounds, with an 8f corner radius,
        // after layout passes. Each tap informs the view model before updating the local
        // selection.
        InsightsTabs(
            modifier = Modifier.onGloballyPositioned { coordinates ->
                viewModel.saveInsightsTabsTipsBounds(
                    boundsInRootRect = coordinates.boundsInRoot(),
                    cornersRadius = 8f
                )
            },
            selectedTab = selectedTab,
            isTabHighlight = false,
            onTabSelect = {
                viewModel.onInsightsTabTipsClick(it)
                selectedTab = it
            }
        )

        // Any InsightsTab value not matched here renders nothing below the tab row, even though
        // the row still shows it.
        when (selectedTab) {
            InsightsTab.Recipes -> {
                WeekRowUI(
                    modifier = Modifier
                        .padding(
                            start = padding,
                            top = paddingSmall,
                            end = padding,
                            bottom = 0.dp
                        )
                        .fillMaxWidth()
                )

                // Each tab uses the same premium flag, true if either source grants access, so one
                // source alone is enough to unlock items.
                RecipesScreen(
                    onRecipeClick = onContentItemClick(
                        isPremium = isVIP || isPremium,
                        itemClickCallback = onRecipeClick,
                        onPremiumItemClick = onPremiumItemClick
                    )
                )
            }

            InsightsTab.Music -> {
                MusicLibrary(
                    onItemClick = onMusicContentItemClick(
                        isPremium = isVIP || isPremium,
                        itemClickCallback = onSoundClick,
                        onPremiumItemClick = onPremiumItemClick
                    )
                )
            }

            InsightsTab.Reading -> {
                // ArticlesScreen hands its articles to this lambda. Each image's rect is reported
                // together with its article, so the view model receives one bounds entry per
                // positioned image.
                ArticlesScreen { articles ->
                    ArticlesGridLayout(
                        articles = articles,
                        onItemClick = onContentItemClick(
                            isPremium = isVIP || isPremium,
                            itemClickCallback = onArticleClick,
                            onPremiumItemClick = onPremiumItemClick
                        ),
                        onImagePositioned = { rect: Rect, article: Article ->
                            viewModel.saveLearnAboutHealthBounds(
                                rect,
                                cornersRadius = 8f,
                                article
                            )
                        }
                    )
                }
            }

            else -> {}
        }
    }
}

/**
 * Renders one SelectionTab per InsightsTab value, in declaration order. isTabHighlight applies to
 * every tab alike, and a null onTabReSelect makes the re-select callback do nothing.
 */
@Composable
fun InsightsTabs(
    modifier: Modifier = Modifier,
    selectedTab: InsightsTab,
    isTabHighlight: Boolean,
    onTabSelect: (tab: InsightsTab) -> Unit,
    onTabReSelect: ((tab: InsightsTab) -> Unit)? = null
) {
    val tabs = InsightsTab.values()

    LazyRow(
        modifier = modifier.padding(top = paddingSmall),
        contentPadding = PaddingValues(horizontal = padding, vertical = padding),
        horizontalArrangement = Arrangement.spacedBy(paddingSmall)
    ) {
        // Only the tab equal to selectedTab is marked selected, and each callback captures its own
        // tab, so the parent learns which tab was tapped.
        items(tabs) { tab ->
            SelectionTab(
                textResId = tab.textResId,
                isSelected = tab == selectedTab,
                isHighlight = isTabHighlight,
                onSelectClick = { onTabSelect(tab) },
                onReSelectClick = { onTabReSelect?.invoke(tab) }
            )
        }
    }
}
