package com.velmevik.blood.presentation.home.settings.notifications

import android.app.AlarmManager
import android.app.Application
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.isOff
import androidx.compose.ui.test.isOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import com.velmevik.blood.presentation.home.settings.notifications.set.SetNotificationViewModel
import com.velmevik.blood.testutil.awaitMain
import com.velmevik.blood.testutil.screenTexts
import com.velmevik.blood.testutil.startAppKoin
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.compose.KoinContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlarmManager
import java.util.Calendar
import java.util.TimeZone

/** Reminders: one set for 08:30 appears in the list, is switched off and on, and is swiped away; a time passed today is set for tomorrow. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RemindersListTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    private val alarms by lazy { shadowOf(compose.activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager) }

    @Before
    fun setUp() {
        startAppKoin()
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
    }

    @After
    fun tearDown() = stopKoin()

    private fun waitFor(condition: () -> Boolean) = awaitMain { compose.waitForIdle(); condition() }

    private fun switchIs(on: Boolean) =
        compose.onAllNodes(isToggleable() and if (on) isOn() else isOff()).fetchSemanticsNodes().size == 1

    @Test
    fun aReminderAt0830AppearsTogglesAndIsSwipedAway() {
        // Tomorrow as the date picker gives it (UTC midnight), so 08:30 lies ahead and gets its alarm.
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }
        val pickedUtc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
            clear(); set(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH))
        }.timeInMillis
        val setViewModel = GlobalContext.get().get<SetNotificationViewModel>()
        setViewModel.updateDate(pickedUtc)
        setViewModel.onSubmit(selectedHour = 8, selectedMinute = 30)

        compose.setContent { KoinContext { NotificationsBottomSheet(onCloseClick = {}, onAddNotificationClick = {}) } }
        waitFor { "08:30" in compose.screenTexts() }
        waitFor { alarms.scheduledAlarms.size == 1 && switchIs(on = true) }

        compose.onNode(isToggleable()).performClick()
        waitFor { alarms.scheduledAlarms.isEmpty() && switchIs(on = false) }

        compose.onNode(isToggleable()).performClick()
        waitFor { alarms.scheduledAlarms.size == 1 && switchIs(on = true) }

        // From the switch at the row's end across the whole row.
        compose.onNode(isToggleable()).performTouchInput { swipeLeft(startX = centerX, endX = centerX - 700f) }
        waitFor { "08:30" !in compose.screenTexts() }
        // The row fades out at once; the reminder is deleted after the row's delay(800), which runs on the
        // test's main clock: idle waits don't move that clock once the fade's frames are done.
        compose.mainClock.advanceTimeBy(1_000)
        waitFor { alarms.scheduledAlarms.isEmpty() }
    }

    @Test
    fun aTimeAlreadyPassedTodayIsSetForTomorrow() {
        // Today, with the wheels as they open (the hour and minute the sheet was opened at), Done a moment later.
        val setViewModel = GlobalContext.get().get<SetNotificationViewModel>()
        val (hour, minute) = setViewModel.initialHourAndMinute
        Thread.sleep(10)
        setViewModel.onSubmit(selectedHour = hour, selectedMinute = minute)
        waitFor { setViewModel.isNotificationSetUp.value }
        assertTrue(alarms.scheduledAlarms.single().triggerAtMs > System.currentTimeMillis())
    }
}
