/*
 * Starts a ContentServer before each test and points the app at it through the blood.contentUrl
 * system property, set before Koin starts, so the content repositories load recipes, sounds and
 * articles from it. Screens are composed inside KoinContext. A local waitFor polls for screen
 * text, alternately idling the main looper and Compose. Tests cover the three insight lists and
 * the paywall, the article error and retry after a restart, and navigation to the article, recipe
 * and player routes with values loaded from the repositories. tearDown stops the server, clears
 * the property and stops Koin.
 */
package com.velmevik.blood.presentation.home.insights

import android.app.Application
import android.net.Uri
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.velmevik.blood.data.articles.model.Article
import com.velmevik.blood.data.diet.model.Recipe
import com.velmevik.blood.domain.music.Playlist
import com.velmevik.blood.presentation.home.insights.articles.ArticlesGridLayout
import com.velmevik.blood.presentation.home.insights.articles.ArticlesScreen
import com.velmevik.blood.presentation.home.insights.articles.details.articleDetailsRoute
import com.velmevik.blood.presentation.home.insights.articles.details.asArticleDetailsRoute
import com.velmevik.blood.presentation.home.insights.music.player.navigation.asPlayerRoute
import com.velmevik.blood.presentation.home.insights.music.player.navigation.playerRoute
import com.velmevik.blood.presentation.home.insights.recipe.details.asRecipeDetailsRoute
import com.velmevik.blood.presentation.home.insights.recipe.details.recipeDetailsRoute
import com.velmevik.blood.testutil.screenTexts
import com.velmevik.blood.testutil.startAppKoin
import com.velmevik.contentserver.ContentServer
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.compose.KoinContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** Insights against the content server stand-in on a free local port (the "blood.contentUrl" setting). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InsightsContentTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    private val server = ContentServer()

    @Before
    fun setUp() {
        // The server must be started before baseUrl is read on the next line.
        server.start()
        System.setProperty("blood.contentUrl", server.baseUrl)
        startAppKoin()
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("blood.contentUrl")
        stopKoin()
    }

    private fun waitForText(text: String) = waitFor("'$text' shown") { compose.screenTexts().any { it == text } }

    /**
     * Makes up to 400 rounds, each idling the main looper by 50 ms of looper time and sleeping 10
     * ms of real time, about 4 s of sleep in all. It throws with every text on screen if the
     * condition never holds.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        repeat(400) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            compose.waitForIdle()
            Thread.sleep(10)
        }
        throw AssertionError("Timed out waiting for $what; screen: ${compose.screenTexts()}")
    }

    @Test
    fun theThreeListsLoadAndAFreeUsersSecondItemGoesToThePaywall() {
        val opened = mutableListOf<Any>()
        var paywall = 0
        compose.setContent {
            KoinContext { InsightsScreen(
                onSettingsClick = {},
                onRecipeClick = { opened += it },
                onSoundClick = { opened += it },
                onArticleClick = { opened += it },
                onPremiumItemClick = { paywall++ },
            ) }
        }
        waitForText("Oat porridge with berries")
        waitForText("Lentil soup")
        // The second recipe in the list is a premium item, so clicking it only counts a paywall
        // call and opens nothing.
        compose.onNodeWithText("Lentil soup").performClick()
        assertEquals(1, paywall)
        compose.onNodeWithText("Oat porridge with berries").performClick()
        // single shows that only the first recipe was opened, and as a Recipe.
        assertEquals("Oat porridge with berries", (opened.single() as Recipe).title)

        compose.onNodeWithText("Music").performClick()
        waitForText("Rain")
        waitForText("Forest")
        compose.onNodeWithText("Reading").performClick()
        waitForText("Blood pressure basics")
        waitForText("Sleep and your heart")
    }

    @Test
    fun withTheServerStoppedTheErrorShowsAndRetryLoadsAfterItStarts() {
        // Stopped before composing, so the first load fails and shows the error.
        server.stop()
        compose.setContent {
            KoinContext { ArticlesScreen { ArticlesGridLayout(articles = it, onItemClick = { _, _ -> }) } }
        }
        waitForText("Could not load the content.")
        server.restart()
        // Clicking the error text retries the load against the restarted server.
        compose.onNodeWithText("Could not load the content.").performClick()
        waitForText("Blood pressure basics")
        waitForText("Sleep and your heart")
    }

    @Test
    fun detailsAndPlayerOpenThroughTheirRoutes() {
        // ignoreUnknownKeys lets the JSON omit or add fields; the thumbnail link points at the
        // running server.
        val article = Json { ignoreUnknownKeys = true }.decodeFromString<Article>(
            """{"name":"Walking every day","thumbnails":{"link":"${server.baseUrl}img/a.png"},"text":"A brisk walk helps.","time_to_read":4}"""
        )
        lateinit var nav: NavHostController
        compose.setContent {
            nav = rememberNavController()
            KoinContext {
                // The empty start destination only gives the other routes a place to be navigated
                // from.
                NavHost(nav, startDestination = "start") {
                    composable("start") {}
                    articleDetailsRoute(nav)
                    recipeDetailsRoute(nav)
                    playerRoute(nav)
                }
            }
        }
        compose.runOnUiThread { nav.navigate(article.asArticleDetailsRoute()) }
        waitForText("Walking every day")
        waitForText("A brisk walk helps.")

        val recipes = runRepository { org.koin.core.context.GlobalContext.get().get<com.velmevik.blood.data.diet.RecipesRepository>().getRecipes() }
        val recipe = recipes.first()
        // The recipe travels in the route as JSON, URI-encoded so its characters fit in a path.
        compose.runOnUiThread { nav.navigate(Uri.encode(Json.encodeToString(recipe)).asRecipeDetailsRoute()) }
        waitForText("320 kcal")
        waitForText("Oats")
        waitForText("Top with berries.")

        val groups = runRepository { org.koin.core.context.GlobalContext.get().get<com.velmevik.blood.domain.music.MusicRepository>().getSoundGroups() }
        compose.runOnUiThread { nav.navigate(Playlist(0, groups.first()).asPlayerRoute()) }
        waitForText("Rain")
        // The remaining time ("-0:0x") is known only once the player has prepared the track; the
        // one-second track may already have played on ("0:01").
        waitFor("the track prepared") { compose.screenTexts().any { it.startsWith("-0:0") || it == "0:01" } }
        // The node list is fetched once, so the indexes below assume the player's buttons do not
        // change between clicks.
        val buttons = compose.onAllNodes(hasClickAction())
        val count = buttons.fetchSemanticsNodes().size
        // From Rain, the last clickable node moves to Forest; the third from last moves back
        // twice, which is expected to land on Sea.
        buttons[count - 1].performClick() // next
        waitForText("Forest")
        buttons[count - 3].performClick() // previous
        buttons[count - 3].performClick()
        waitForText("Sea")
        assertTrue(compose.screenTexts().contains("Nature"))
    }

    /**
     * Casts to Success; any other Res fails the test with a ClassCastException.
     */
    private fun <T> runRepository(block: suspend () -> com.velmevik.blood.data.result.Res<List<T>>): List<T> =
        kotlinx.coroutines.runBlocking { (block() as com.velmevik.blood.data.result.Success).value }
}
