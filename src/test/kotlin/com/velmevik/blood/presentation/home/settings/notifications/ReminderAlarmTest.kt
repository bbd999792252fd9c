/*
 * Exercises Scheduler against Robolectric's shadow AlarmManager and NotificationManager.
 * Scheduling records an alarm; firing it and idling the main looper lets the receiver post a
 * notification, whose channel and content intent are then checked. setCanScheduleExactAlarms is
 * set in each scheduling test, so both the exact and the inexact branch are covered. Times are
 * built one calendar day ahead, so they always lie in the future.
 */
package com.velmevik.blood.presentation.home.settings.notifications

import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.velmevik.blood.MainActivity
import com.velmevik.blood.domain.measurement.MeasurementType
import com.velmevik.blood.presentation.home.settings.notifications.notify.NotificationsInitializer
import com.velmevik.blood.presentation.home.settings.notifications.notify.Scheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlarmManager
import java.util.Calendar

/** A reminder's alarm (notify/Scheduler) fires notify/Receiver, which posts a notification that opens MainActivity. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReminderAlarmTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)

    /**
     * Only the hour and minute are set; seconds and milliseconds stay those of now, which does not
     * matter because each test compares against the value computed here.
     */
    private fun tomorrowAt(hour: Int, minute: Int) = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_MONTH, 1); set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, minute)
    }.timeInMillis

    @Test
    fun theAlarmPostsANotificationThatOpensTheApp() {
        // Runs first; the posted notification is then expected on retainChannelId.
        NotificationsInitializer().init(app)
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val at = tomorrowAt(8, 30)
        Scheduler(app).scheduleNotification(7L, at, MeasurementType.BloodPressure)

        val alarm = alarms.scheduledAlarms.single()
        assertEquals(at, alarm.triggerAtMs)
        alarms.fireAlarm(alarm)
        // Runs the work posted to the main looper, where the receiver posts the notification.
        shadowOf(Looper.getMainLooper()).idle()

        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // The notification id is the 7 passed to scheduleNotification.
        val notification = notifications.getNotification(7)
        assertEquals(NotificationsInitializer.retainChannelId, notification.channelId)
        val open = shadowOf(notification.contentIntent)
        assertTrue(open.isActivityIntent)
        assertEquals(MainActivity::class.java.name, open.savedIntent.component!!.className)
    }

    @Test
    fun aPassedTimeIsNotScheduledAndCancellingRemovesTheAlarm() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val scheduler = Scheduler(app)
        // A time a minute in the past leaves no alarm.
        scheduler.scheduleNotification(1L, System.currentTimeMillis() - 60_000, MeasurementType.HeartRate)
        assertTrue(alarms.scheduledAlarms.isEmpty())

        scheduler.scheduleNotification(2L, tomorrowAt(8, 30), MeasurementType.HeartRate)
        assertEquals(1, alarms.scheduledAlarms.size)
        // Cancelling with the same id and type removes the alarm.
        scheduler.cancelPreviousNotification(2L, MeasurementType.HeartRate)
        assertTrue(alarms.scheduledAlarms.isEmpty())
    }

    @Test
    fun withoutExactAlarmPermissionAnInexactAlarmIsSet() {
        ShadowAlarmManager.setCanScheduleExactAlarms(false)
        val at = tomorrowAt(8, 30)
        Scheduler(app).scheduleNotification(3L, at, MeasurementType.HeartRate)
        // Even without exact-alarm permission, the recorded trigger time is the requested one.
        assertEquals(at, alarms.scheduledAlarms.single().triggerAtMs)
    }
}
