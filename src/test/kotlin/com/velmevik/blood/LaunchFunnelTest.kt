package com.velmevik.blood

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.executor.DefaultTaskExecutor
import androidx.arch.core.executor.TaskExecutor
import androidx.lifecycle.Lifecycle
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.velmevik.blood.data.local.ShPreferences
import com.velmevik.blood.data.user.UserPreferences
import com.velmevik.blood.domain.user.Gender
import com.velmevik.platforms.initialization.PlatformsInitializer
import com.velmevik.platforms.premium.abstractions.InitialPremiumStatusDefiner
import com.velmevik.platforms.premium.abstractions.PremiumStatusProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.compose.KoinContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import com.velmevik.blood.testutil.eventually
import com.velmevik.blood.testutil.startAppKoin
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The start funnel through RootNavHost and the app's Koin graph, as a new user drives it: splash,
 * onboarding pages, notification onboarding, gender, birth date, height and weight, then home.
 * Premium status and the first-status flag are set by the test.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LaunchFunnelTest {

    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    private val premium = MutableStateFlow(false)
    private var permissionRequests = 0
    private lateinit var userPreferences: UserPreferences
    private lateinit var shPreferences: ShPreferences

    private lateinit var navController: NavHostController

    private fun startApp() {
        // The compose test runs rememberCoroutineScope unconfined, so after a DataStore read
        // (Dispatchers.IO) the onboarding actions navigate on the IO worker, where a device would be
        // back on the main thread: let the lifecycles take that worker for the main thread.
        ArchTaskExecutor.getInstance().setDelegate(object : TaskExecutor() {
            private val default = DefaultTaskExecutor()
            override fun executeOnDiskIO(runnable: Runnable) = default.executeOnDiskIO(runnable)
            override fun postToMainThread(runnable: Runnable) = default.postToMainThread(runnable)
            override fun isMainThread() =
                default.isMainThread() || Thread.currentThread().name.startsWith("DefaultDispatcher-worker")
        })
        startAppKoin()
        val platforms = object : PlatformsInitializer {
            override fun init(applicationContext: Application) {}
            override fun requestNotificationsPermission() { permissionRequests++ }
            override fun initAd(activity: android.app.Activity) {}
        }
        // BloodApplication defines the first premium status; here it is known at once.
        loadKoinModules(module {
            single<InitialPremiumStatusDefiner> {
                object : InitialPremiumStatusDefiner {
                    override val initialPremiumStatusDefined: StateFlow<Boolean> = MutableStateFlow(true)
                    override fun defineInitialPremiumStatus(onDefinedIsPremium: (Boolean) -> Unit) {}
                }
            }
            single<PremiumStatusProvider> {
                object : PremiumStatusProvider {
                    override fun isPremiumStateFlow() = premium
                    override fun isFreeFlow() = premium.map { !it }
                    override fun isPremium() = premium.value
                    override fun isFree() = !premium.value
                }
            }
        })
        userPreferences = GlobalContext.get().get()
        shPreferences = GlobalContext.get().get()
        presetProfile?.let { runBlocking { it(userPreferences, shPreferences) } }
        rule.setContent {
            // KoinContext: the Koin of this test, not the one koin-compose cached in an earlier test
            KoinContext {
                navController = rememberNavController()
                RootNavHost(Modifier.fillMaxSize(), navController, platforms, userPreferences, shPreferences)
            }
        }
        // The splash waits five seconds on the main looper before it decides; a premium user's
        // profile flag is then read off the main thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        rule.waitUntil(15_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            navController.currentDestination?.route != "splash"
        }
    }

    // The route is current before a navigation run on a DataStore worker (see startApp) has set the
    // entries' lifecycles; its screen resumed means that navigation is through, before tearDown
    // takes the worker's main-thread pass away.
    private fun waitForRoute(route: String) = rule.eventually {
        assertEquals(route, navController.currentDestination?.route)
        assertEquals(Lifecycle.State.RESUMED, navController.currentBackStackEntry?.lifecycle?.currentState)
    }

    private fun assertAtHome() = waitForRoute("home")

    @After
    fun tearDown() {
        ArchTaskExecutor.getInstance().setDelegate(null)
        stopKoin()
    }

    private fun text(id: Int) = rule.activity.getString(id)
    private fun click(id: Int) { rule.onNodeWithText(text(id)).performClick(); rule.waitForIdle() }

    private fun passOnboardingAndNotifications() {
        rule.onNodeWithText(text(R.string.onboarding_measure_title)).assertExists()
        repeat(3) { click(R.string.continue_action) }
        rule.onNodeWithText(text(R.string.onboarding_notification_title)).assertExists()
        click(R.string.allow)
        assertEquals(1, permissionRequests)
        waitForRoute("gender")
    }

    // The choice is stored first (DataStore, off the main thread); Next is enabled when it reads back.
    private fun waitUntilNextEnabled() = rule.waitUntil(5_000) {
        runCatching { rule.onNodeWithText(text(R.string.profileAction)).assertIsEnabled() }.isSuccess
    }

    private fun pickBirthday1990May14() {
        rule.onNodeWithText(text(R.string.birth_title)).assertExists()
        // The picker's month list starts at January 1900; show May 1990 (as swiping there would).
        rule.onNode(hasScrollToIndexAction()).performScrollToIndex((1990 - 1900) * 12 + 4)
        rule.waitForIdle()
        rule.onAllNodes(hasText("May 14, 1990", substring = true) or hasContentDescription("May 14, 1990", substring = true))[0]
            .performClick()
        rule.waitForIdle()
        click(R.string.profileAction)
    }

    /** Scrolls the unit picker so that [index] sits in the selection slot, then submits. */
    private fun pickIndexAndSubmit(index: Int) {
        rule.onNode(hasScrollToIndexAction()).performScrollToIndex(index)
        rule.waitForIdle()
        click(R.string.profileAction)
    }

    private fun <T> stored(read: suspend () -> T): T = runBlocking { read() }

    @Test
    fun newUserGoesThroughOnboardingAndProfileToHome() {
        startApp()
        passOnboardingAndNotifications()

        // Gender: Next without a choice leaves the user on the step.
        rule.onNodeWithText(text(R.string.gender_title)).assertExists()
        click(R.string.profileAction)
        rule.onNodeWithText(text(R.string.gender_title)).assertExists()
        click(R.string.gender_female)
        waitUntilNextEnabled()
        click(R.string.profileAction)

        pickBirthday1990May14()

        rule.onNodeWithText(text(R.string.height_title)).assertExists()
        pickIndexAndSubmit(170 - 40)
        rule.onNodeWithText(text(R.string.weight_title)).assertExists()
        pickIndexAndSubmit(65 - 30)

        assertAtHome()
        // The last steps save as they leave (DataStore, off the main thread): wait for the writes.
        rule.eventually {
            assertEquals(Gender.Female, stored { userPreferences.gender.first() })
            assertEquals(642643200000L, stored { userPreferences.birthday.first() })
            assertEquals(170, stored { userPreferences.height.first() })
            assertEquals(true, stored { userPreferences.isMetricHeightUnits.first() })
            assertEquals(65, stored { userPreferences.weight.first() })
            assertEquals(true, stored { userPreferences.isMetricWeightUnits.first() })
            assertEquals(false, stored { userPreferences.isProfileRequired().first() })
        }
    }

    @Test
    fun imperialUnitsAreStoredWithTheValues() {
        startApp()
        passOnboardingAndNotifications()
        click(R.string.gender_male)
        waitUntilNextEnabled()
        click(R.string.profileAction)
        pickBirthday1990May14()

        click(R.string.inch)
        pickIndexAndSubmit(67 - 40)
        click(R.string.lbs)
        pickIndexAndSubmit(143 - 30)

        assertAtHome()
        rule.eventually {
            assertEquals(Gender.Male, stored { userPreferences.gender.first() })
            assertEquals(67, stored { userPreferences.height.first() })
            assertEquals(false, stored { userPreferences.isMetricHeightUnits.first() })
            assertEquals(143, stored { userPreferences.weight.first() })
            assertEquals(false, stored { userPreferences.isMetricWeightUnits.first() })
        }
    }

    @Test
    fun premiumUserWithStoredProfileStartsAtHome() {
        premium.value = true
        presetProfile = { preferences, _ -> preferences.setProfileComplete() }
        startApp()
        assertAtHome()
    }

    @Test
    fun premiumUserWithoutProfileStartsAtTheProfile() {
        premium.value = true
        startApp()
        rule.onNodeWithText(text(R.string.gender_title)).assertExists()
    }

    @Test
    fun freeUserWithStoredProfileSeesOnboardingThenHome() {
        presetProfile = { preferences, sh ->
            preferences.setProfileComplete()
            sh.isNotificationsOnboardingShowed = true
        }
        startApp()
        rule.onNodeWithText(text(R.string.onboarding_measure_title)).assertExists()
        repeat(3) { click(R.string.continue_action) }
        assertAtHome()
        assertEquals(0, permissionRequests)
    }

    private var presetProfile: (suspend (UserPreferences, ShPreferences) -> Unit)? = null
}
