/*
 * Tests the heart-rate flow under Robolectric. System properties pulse.standin.bpm and
 * pulse.standin.finger set the pulse to report and whether a finger is on the lens, and camera
 * permission is granted or denied through the shadow application. Screens are hosted by HomeHost
 * from hrMeasureRoute or historyListRoute, and the host hands back its NavHostController into nav
 * for route checks. Measurements run on the wall clock through runInRealTime with advance passed
 * in; advance steps both the main looper and the compose clock by the same amount while
 * autoAdvance is off. Results are read back from HRMeasurementDao through Koin, and the last test
 * drives PulseMeasurer directly through its listeners.
 */
package com.velmevik.blood.presentation.home.hrMeasurement

import android.Manifest
import android.app.Application
import android.os.Looper
import android.provider.Settings
import java.time.Duration
import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.NavHostController
import androidx.test.core.app.ApplicationProvider
import com.velmevik.blood.R
import com.velmevik.blood.data.measurementDB.dao.HRMeasurementDao
import com.velmevik.blood.data.measurementDB.entity.HRMeasurement
import com.velmevik.blood.data.measurementDB.entity.Result
import com.velmevik.blood.data.measurementDB.entity.State
import com.velmevik.blood.presentation.home.hrMeasurement.result.asHRResultRoute
import com.velmevik.blood.presentation.home.root.historyListRoute
import com.velmevik.blood.presentation.home.root.hrMeasureRoute
import com.velmevik.blood.testutil.HomeHost
import com.velmevik.blood.testutil.runInRealTime
import com.velmevik.blood.testutil.waitFor
import com.velmevik.blood.testutil.startAppKoin
import com.velmevik.pulse.core.PulseListener
import com.velmevik.pulse.core.PulseMeasurer
import com.velmevik.pulse.core.TimerListener
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The camera measurement from the home graph's "hrMeasure" route, with the fingertip stand-in
 * (FingertipCameraStandIn) in place of CameraX; the pulse itself comes from CameraPulseMeasurer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w411dp-h891dp")
class HeartRateMeasurementTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()
    /**
     * Set by the HomeHost callback; route() before setContent would throw because it is still
     * uninitialized.
     */
    private lateinit var nav: NavHostController
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        startAppKoin()
        // The finger is on the lens by default; the tests that lift it set the property to false
        // themselves.
        System.setProperty("pulse.standin.finger", "true")
        Timber.plant(object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) = println("${System.currentTimeMillis()} $message")
        })
    }

    @After
    fun tearDown() {
        // Both properties are JVM-wide, so they are cleared here to keep a value from one test out
        // of the next.
        System.clearProperty("pulse.standin.bpm")
        System.clearProperty("pulse.standin.finger")
        Timber.uprootAll()
        stopKoin()
    }

    /** Moves the main looper's clock (running what other threads posted) and the compose clock. */
    private fun advance(ms: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        // With autoAdvance off, the compose clock does not move with the looper, so both are
        // stepped together to keep animations and posted work in step.
        rule.mainClock.advanceTimeBy(ms)
    }

    /**
     * An empty string when there is no destination, so startsWith checks simply fail instead of
     * throwing.
     */
    private fun route() = nav.currentDestination?.route.orEmpty()
    private fun text(id: Int) = app.getString(id)
    /**
     * first takes the flow's current list and returns; runBlocking makes this usable from test
     * code.
     */
    private fun stored(): List<HRMeasurement> = runBlocking { get<HRMeasurementDao>(HRMeasurementDao::class.java).getAllMeasurements().first() }

    /** Opens the measuring screen and lets the wall clock run until the state screen opens. */
    private fun measure(bpm: Int): HRMeasurement {
        // Set before setContent so the measurement starts with this pulse.
        System.setProperty("pulse.standin.bpm", bpm.toString())
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // Compose time now moves only through advance, in step with the main looper.
        rule.mainClock.autoAdvance = false
        rule.setContent { HomeHost(hrMeasureRoute) { nav = it } }
        // Polls for up to 30 000 ms until the route begins with hrResultState, the screen that
        // follows a finished measurement.
        val done = runInRealTime(30_000, advance = ::advance) { route().startsWith("hrResultState") }
        assertTrue("no result, route ${route()}", done)
        // Restored so the clicks and waits that follow run on Compose's normal clock.
        rule.mainClock.autoAdvance = true
        // single also asserts that exactly one measurement was stored.
        return stored().single()
    }

    @Test
    fun measuresAbout72AndKeepsTheChosenState() {
        val measurement = measure(72)
        // The tolerance of 4 accepts any average from 68 to 76.
        assertEquals(72.0, measurement.bpmAverage.toDouble(), 4.0)

        rule.onNodeWithText(text(R.string.hr_result_state_rest)).performClick()
        // Continue shows once the stored state comes back through Room's query on its own thread.
        val continueButton = hasText(text(R.string.continue_action)) and hasClickAction()
        rule.waitFor("the Continue button") { rule.onAllNodes(continueButton).fetchSemanticsNodes().isNotEmpty() }
        assertEquals(State.Rest, stored().single().state)
        rule.onNode(continueButton).performSemanticsAction(SemanticsActions.OnClick)
        rule.waitForIdle()
        // The slash shows the result route was reached with its argument filled in.
        assertTrue("${route()} ${stored()}", route().startsWith("hrResult/"))
        rule.waitFor("the result's bpm") { rule.onAllNodes(hasText("${measurement.bpmAverage}")).fetchSemanticsNodes().isNotEmpty() }
        // History opens on its heart-rate tab: the entry with its pulse and time.
        rule.runOnUiThread { nav.navigate(historyListRoute) }
        // The time is formatted as HH:mm in the default locale from the stored timestamp, the same
        // value the history row is expected to show.
        val entry = listOf("${measurement.bpmAverage} ${text(R.string.bpm_unit)}", SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(measurement.timestamp)))
        // Each text must appear exactly once, so a duplicated entry also fails.
        rule.waitFor("the history entry $entry") { entry.all { rule.onAllNodes(hasText(it)).fetchSemanticsNodes().size == 1 } }
    }

    /** Opens the result screen of a stored measurement of [bpm] and waits for its bpm. */
    private fun showResult(bpm: Int) {
        val dao = get<HRMeasurementDao>(HRMeasurementDao::class.java)
        // insert returns the new row id, which builds the result route below.
        val id = runBlocking { dao.insert(HRMeasurement(0, 40, bpm, System.currentTimeMillis(), 30, 40, 60, State.Rest, Result.High)) }
        rule.setContent { HomeHost(historyListRoute) { nav = it } }
        // navigate is called on the UI thread, where the NavController is driven.
        rule.runOnUiThread { nav.navigate(asHRResultRoute(id)) }
        rule.waitFor("the result's bpm") { rule.onAllNodes(hasText("$bpm")).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun resultOfAPulseAtTheScaleEndShows() {
        showResult(200)
        rule.onNodeWithText(text(R.string.hr_result_indicates)).assertExists()
    }

    @Test
    fun notificationsDeniedOnceAreAskedForAgainBySystemDialog() {
        // Denied once before: the system asks for a rationale, and its dialog still shows.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true)
        showResult(72)
        rule.onNode(hasText(text(R.string.allow)) and hasClickAction()).performClick()
        rule.waitForIdle()
        // Only POST_NOTIFICATIONS must have been requested by the Allow button.
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), shadowOf(rule.activity).lastRequestedPermission?.requestedPermissions?.toList())
        // The system's dialog opens, not the app's settings page.
        assertNotEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(rule.activity).nextStartedActivity?.action)
    }

    @Test
    fun measuresAbout96() {
        // The tolerance of 4 accepts 92 to 100.
        assertEquals(96.0, measure(96).bpmAverage.toDouble(), 4.0)
    }

    @Test
    fun withoutFingerSaysSoAndGivesNoResult() {
        System.setProperty("pulse.standin.finger", "false")
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        rule.mainClock.autoAdvance = false
        rule.setContent { HomeHost(hrMeasureRoute) { nav = it } }
        // Runs 7 s with no stop condition, long enough for the no-finger hint to appear.
        runInRealTime(7_000, advance = ::advance)
        rule.onNodeWithText(text(R.string.hr_measure_no_finger_tip)).assertExists()
        // Still on the measuring route and nothing stored: without a finger, no result screen
        // opens.
        assertEquals(hrMeasureRoute, route())
        assertTrue(stored().isEmpty())
    }

    @Test
    fun withoutPermissionShowsThePermissionDialog() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        rule.setContent { HomeHost(hrMeasureRoute) { nav = it } }
        rule.onNodeWithText(text(R.string.camera_permission_title)).assertExists()
    }

    @Test
    fun stoppingMidwayAsksFirstAndStoresNothing() {
        System.setProperty("pulse.standin.bpm", "72")
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        rule.mainClock.autoAdvance = false
        rule.setContent { HomeHost(hrMeasureRoute) { nav = it } }
        // Three seconds of measuring at 72 bpm before the finger is lifted.
        runInRealTime(3_000, advance = ::advance)
        // The finger leaves the lens: the measurement pauses and the close button shows.
        System.setProperty("pulse.standin.finger", "false")
        runInRealTime(1_000, advance = ::advance)
        // Takes the first clickable node, assumed to be the close button that shows on pause.
        rule.onAllNodes(hasClickAction()).onFirst().performSemanticsAction(SemanticsActions.OnClick)
        runInRealTime(500, advance = ::advance)
        rule.onNode(hasText(text(R.string.stop_measurement_dialog_confirm)) and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
        // Waits up to 22 s for the back stack to empty, which happens once the confirmed stop
        // leaves the measuring route.
        runInRealTime(22_000, advance = ::advance) { nav.currentBackStackEntry == null }
        assertTrue(route(), nav.currentBackStackEntry == null)
        // One more second so any late write would land before the store is checked.
        runInRealTime(1_000, advance = ::advance)
        assertTrue(stored().isEmpty())
    }

    /**
     * The measurer itself, fed by the stand-in: a run started after a stop is a new one, and an
     * interval resumed after a pause counts only the beats that follow.
     */
    @Test
    fun aRestartedOrResumedRunCountsOnlyItsOwnBeats() {
        System.setProperty("pulse.standin.bpm", "150")
        val measurer = get<PulseMeasurer>(PulseMeasurer::class.java)
        // A thread-safe list, because the listener may add readings from another thread while the
        // test reads the list.
        val pulses = CopyOnWriteArrayList<Int>()
        var starts = 0
        measurer.addOnResultListener(object : PulseListener {
            override fun onPulseResult(pulse: Int) { pulses += pulse }
        }).addOnTimerListener(object : TimerListener {
            override fun onTimerStarted() { starts++ }
            override fun onTimerRunning(milliSecond: Long) {}
            override fun onTimerStopped() {}
        })
        measurer.startOrResume()
        // Two readings, so one sits past the slot that the next run's first reading takes.
        assertTrue(runInRealTime(15_000) { pulses.size >= 2 })
        measurer.stopPulseCheck()
        // Cleared after the stop so only the second run's readings are checked.
        pulses.clear()
        System.setProperty("pulse.standin.bpm", "60")
        measurer.startOrResume()
        // onTimerStarted fired once for each startOrResume that followed a stop or a fresh
        // measurer.
        assertEquals(2, starts)
        // After 3 s the run is paused and resumed, so the resumed interval must ignore beats from
        // before the pause.
        runInRealTime(3_000)
        measurer.pause()
        measurer.startOrResume()
        assertTrue(runInRealTime(10_000) { pulses.isNotEmpty() })
        // One beat more or less in a 5 s interval is 12 bpm.
        assertEquals(60.0, pulses.first().toDouble(), 12.0)
        // Releases the measurer fetched from Koin once the test is done with it.
        measurer.release()
    }
}
