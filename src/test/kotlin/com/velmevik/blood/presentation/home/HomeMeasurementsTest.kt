package com.velmevik.blood.presentation.home

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ApplicationProvider
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesConfiguration
import com.velmevik.blood.R
import com.velmevik.blood.data.articles.model.Article
import com.velmevik.blood.data.local.ShPreferences
import com.velmevik.blood.data.measurementDB.dao.BOMeasurementDao
import com.velmevik.blood.data.measurementDB.dao.BPMeasurementDao
import com.velmevik.blood.data.measurementDB.dao.HRMeasurementDao
import com.velmevik.blood.data.measurementDB.dao.TempMeasurementDao
import com.velmevik.blood.data.measurementDB.entity.Result
import com.velmevik.blood.data.repository.MeasurementsRepository
import com.velmevik.blood.data.repository.TipsRepository
import com.velmevik.blood.data.result.Res
import com.velmevik.blood.data.result.Success
import com.velmevik.blood.data.user.UserPreferences
import com.velmevik.blood.domain.article.ArticleRepository
import com.velmevik.blood.presentation.design.theme.BloodTheme
import com.velmevik.blood.presentation.home.addMeasure.AddMeasureViewModel
import com.velmevik.blood.presentation.home.addMeasure.bloodOxygen.AddBloodOxygenViewModel
import com.velmevik.blood.presentation.home.addMeasure.bloodPressure.AddBloodPressureViewModel
import com.velmevik.blood.presentation.home.addMeasure.temperature.AddTempViewModel
import com.velmevik.blood.presentation.home.history.HistoryListViewModel
import com.velmevik.blood.presentation.home.insights.articles.ArticlesViewModel
import com.velmevik.blood.presentation.home.root.HomeScreen
import com.velmevik.blood.presentation.home.root.HomeVM
import com.velmevik.blood.presentation.home.summary.lastMeasurement.LastMeasurementViewModel
import com.velmevik.blood.presentation.home.summary.root.SummaryViewModel
import com.velmevik.blood.testutil.awaitMain
import com.velmevik.blood.testutil.inMemoryMeasurementDatabase
import com.velmevik.blood.testutil.waitFor
import com.velmevik.platforms.ad.inter.InterstitialAd
import com.velmevik.platforms.analytics.conversion.IsOrganicDefiner
import com.velmevik.platforms.analytics.log.AllAnalyticsLogger
import com.velmevik.platforms.premium.abstractions.PremiumStatusProvider
import com.velmevik.platforms.premium.subsciption.subscribe.Subscriber
import com.velmevik.platforms.premium.subsciption.subscribe.SubscriptionViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.compose.KoinContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The home shell as a free user drives it: add blood pressure, oxygen and temperature from the
 * summary, see them in the summary and in History with their result, the paywall on the fourth of
 * a type, and the one-time tips.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HomeMeasurementsTest {

    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val premium = MutableStateFlow(false)
    private val db = inMemoryMeasurementDatabase()
    private val userPreferences by lazy { UserPreferences(app) }
    private val shPreferences = ShPreferences(app)

    private fun startHome(tipsSeen: Boolean = true) {
        if (tipsSeen) with(shPreferences) {
            isNewMeasurementTipsShowed = true
            isSummaryTabsTipsShowed = true
            isAddBloodPressureTipsShowed = true
            isTrackFullStatisticsTipsShowed = true
            isNotificationsTipsShowed = true
        }
        Purchases.configure(PurchasesConfiguration.Builder(app, "test").build())
        startKoin {
            androidContext(app)
            modules(module {
                single<HRMeasurementDao> { db.hrMeasurementDao() }
                single<BPMeasurementDao> { db.bpMeasurementDao() }
                single<BOMeasurementDao> { db.boMeasurementDao() }
                single<TempMeasurementDao> { db.tempMeasurementDao() }
                single { userPreferences }
                single { shPreferences }
                singleOf(::TipsRepository)
                singleOf(::MeasurementsRepository)
                single<PremiumStatusProvider> {
                    object : PremiumStatusProvider {
                        override fun isPremiumStateFlow() = premium
                        override fun isFreeFlow() = premium.map { !it }
                        override fun isPremium() = premium.value
                        override fun isFree() = !premium.value
                    }
                }
                single<ArticleRepository> {
                    object : ArticleRepository {
                        override suspend fun getArticles(): Res<List<Article>> = Success(emptyList())
                    }
                }
                single { AllAnalyticsLogger(emptyList()) }
                viewModelOf(::HomeVM)
                viewModelOf(::SummaryViewModel)
                viewModelOf(::LastMeasurementViewModel)
                viewModelOf(::ArticlesViewModel)
                viewModelOf(::AddMeasureViewModel)
                viewModelOf(::AddBloodPressureViewModel)
                viewModelOf(::AddBloodOxygenViewModel)
                viewModelOf(::AddTempViewModel)
                viewModelOf(::HistoryListViewModel)
                viewModel { SubscriptionViewModel(object : InterstitialAd {}, get(), Subscriber(get()), IsOrganicDefiner()) }
            })
        }
        rule.setContent { KoinContext { BloodTheme { HomeScreen() } } }
        rule.waitForIdle()
    }

    // The in-memory database is left open: the screens' view models still read it until the rule
    // closes the activity after this.
    @After
    fun tearDown() = stopKoin()

    private val bp get() = runBlocking { db.bpMeasurementDao().getAllMeasurements().first() }
    private val bo get() = runBlocking { db.boMeasurementDao().getAllMeasurements().first() }
    private val temp get() = runBlocking { db.tempMeasurementDao().getAllMeasurements().first() }

    private fun text(id: Int) = rule.activity.getString(id)
    /** The last node matching [matcher], once it is there (the summary and today's card load from Room off the main thread). */
    private fun node(matcher: SemanticsMatcher): SemanticsNodeInteraction {
        rule.waitFor("$matcher") { rule.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }
        return rule.onAllNodes(matcher).onLast()
    }

    // Through the node's click action: the add sheet's button may sit below the small test screen.
    private fun click(text: String) {
        node(hasText(text) and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
        rule.waitForIdle()
    }

    /** Picks the type tab [id] of the tabs shown last (summary or History), scrolled into the row first. */
    private fun tab(id: Int) {
        val tabs = listOf(R.string.hr_tab, R.string.bp_tab, R.string.bo_tab, R.string.temp_tab)
        node(hasScrollToIndexAction() and hasAnyDescendant(tabs.map { hasText(text(it)) }.reduce { a, b -> a or b }))
            .performScrollToIndex(tabs.indexOf(id))
        click(text(id))
    }
    private fun shows(text: String, substring: Boolean = false) =
        rule.onAllNodesWithText(text, substring = substring).fetchSemanticsNodes().isNotEmpty()

    private fun see(text: String, substring: Boolean = false) = rule.waitFor(text) { shows(text, substring) }

    /** Opens the add sheet from the summary's card of [tabId], turns the last [wheels] rulers to [indexes] and submits. */
    private fun add(tabId: Int, actionId: Int, vararg indexes: Int, nudge: Float = 0f) {
        tab(tabId)
        val before = rule.onAllNodes(hasScrollToIndexAction()).fetchSemanticsNodes().size
        click(text(actionId))
        rule.waitFor("the add sheet's rulers") { rule.onAllNodes(hasScrollToIndexAction()).fetchSemanticsNodes().size >= before + indexes.size }
        val rulers = rule.onAllNodes(hasScrollToIndexAction()).fetchSemanticsNodes().size
        indexes.forEachIndexed { i, index ->
            rule.onAllNodes(hasScrollToIndexAction())[rulers - indexes.size + i].performScrollToIndex(index)
        }
        // The last ruler a few px on, its value still in the middle row.
        if (nudge != 0f) rule.onAllNodes(hasScrollToIndexAction())[rulers - 1].performSemanticsAction(SemanticsActions.ScrollBy) { it(nudge, nudge) }
        rule.waitForIdle()
        click(text(actionId))
    }

    private fun count(read: () -> Int, expected: Int) = try {
        awaitMain { read() == expected }
    } catch (e: IllegalStateException) {
        throw AssertionError("count ${read()} != $expected; bp=$bp bo=$bo temp=$temp\n" + rule.onAllNodes(isRoot()).printToString(), e)
    }

    /** Waits until each text shows exactly as many times as paired with it, all at once. */
    private fun seeTimes(vararg shown: Pair<String, Int>) = rule.waitFor(shown.joinToString()) {
        shown.all { (text, times) -> rule.onAllNodesWithText(text).fetchSemanticsNodes().size == times }
    }

    @Test
    fun addedMeasurementsAreSavedWithTheirResult() {
        val start = System.currentTimeMillis()
        startHome()
        val (high, normal, celsius) = Triple(text(R.string.result_high), text(R.string.result_normal), "36,9 \u0421\u00b0")
        // Today's card of the tab shows the new one; it and the last-measurement row under it give the result.
        add(R.string.bp_tab, R.string.add_bp_action, 135 - 50, 85 - 50)
        awaitMain { bp.isNotEmpty() }
        assertEquals(listOf(Triple(135, 85, Result.High)), bp.map { Triple(it.sys, it.dia, it.result) })
        seeTimes("135" to 1, "85" to 1, high to 2)
        add(R.string.bo_tab, R.string.add_bo_action, 97 - 50)
        awaitMain { bo.isNotEmpty() }
        assertEquals(listOf(97 to Result.Normal), bo.map { it.oxygen to it.result })
        seeTimes("97%" to 2, normal to 2)
        add(R.string.temp_tab, R.string.add_temp_action, 369 - 300)
        awaitMain { temp.isNotEmpty() }
        assertEquals(listOf(369 to Result.Normal), temp.map { it.deciCelsiusDegrees to it.result })
        seeTimes(celsius to 2, normal to 2)

        // History, from the summary's link: each under its tab with its result and the time it was added.
        val added = listOf(bp.single(), bo.single(), temp.single()).map { it.timestamp }
        assertTrue("$added", added.all { it in start..System.currentTimeMillis() })
        val (bpTime, boTime, tempTime) = added.map { SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(it)) }
        click(text(R.string.summary_view_all_measurements))
        tab(R.string.bp_tab)
        seeTimes("135 mmHg" to 1, "85 mmHg" to 1, high to 1, bpTime to 1)
        tab(R.string.bo_tab)
        seeTimes("97%" to 1, normal to 1, boTime to 1)
        tab(R.string.temp_tab)
        seeTimes(celsius to 1, normal to 1, tempTime to 1)
    }

    @Test
    fun aRulerJustPastItsRowSavesTheValueItShows() {
        startHome()
        add(R.string.bo_tab, R.string.add_bo_action, 97 - 50, nudge = 5f)
        awaitMain { bo.isNotEmpty() }
        assertEquals(97, bo.single().oxygen)
    }

    @Test
    fun eachNewTemperatureKeepsTheEarlierOnesThenTheFourthGetsThePaywall() {
        startHome()
        // 36.9 Normal, 37.5 High, 35.8 Low: each new one keeps the earlier ones.
        listOf(369, 375, 358).forEachIndexed { i, deci ->
            add(R.string.temp_tab, R.string.add_temp_action, deci - 300)
            awaitMain { temp.size == i + 1 }
        }
        assertEquals(listOf(369, 375, 358), temp.sortedBy { it.id }.map { it.deciCelsiusDegrees })
        assertEquals(listOf(Result.Normal, Result.High, Result.Low), temp.sortedBy { it.id }.map { it.result })
        // The three used up, a free user's fourth leads to the paywall.
        count({ userPreferences.temperatureMeasureCount }, 3)
        tab(R.string.temp_tab)
        click(text(R.string.add_temp_action))
        see(text(R.string.restore))
    }

    @Test
    fun eachTipShowsOnceAndNotAgainAfterItIsClosed() {
        // Three heart-rate measurements used up, so the measure button leads to the paywall.
        runBlocking { repeat(3) { userPreferences.increaseHrMeasureCount() } }
        count({ userPreferences.hrMeasureCount }, 3)
        startHome(tipsSeen = false)
        // The first summary tip points at the measure button; its highlighted copy closes it.
        see(text(R.string.tap_here_to_start_new_measurement))
        // The summary's tabs have loaded (and left their bounds for the next tip) before the user taps.
        see(text(R.string.bo_tab))
        rule.onAllNodes(hasClickAction()).onLast().performClick()
        rule.waitForIdle()
        see(text(R.string.feature_1))
        assertTrue(shPreferences.isNewMeasurementTipsShowed)
        rule.activity.onBackPressedDispatcher.onBackPressed()
        rule.waitForIdle()

        // Back on the summary the next tip shows, not the closed one.
        assertTrue(!shows(text(R.string.tap_here_to_start_new_measurement)))
        see(text(R.string.here_you_can_fulfil_data_check_it_daily))
        click(text(R.string.bo_tab))
        assertTrue(shPreferences.isSummaryTabsTipsShowed)
        assertTrue(!shows(text(R.string.here_you_can_fulfil_data_check_it_daily)))
        see(text(R.string.add_data_here_so_))
    }
}
