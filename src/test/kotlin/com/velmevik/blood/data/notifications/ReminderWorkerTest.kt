/*
 * Runs the free-user reminder flow under Robolectric, with Koin from startAppKoin and a fresh
 * in-memory WorkManager per test. The first test adds the reminders through ReminderRepository and
 * checks that work items tagged "1" to "5" are queued. It then runs ReminderWorker.doWork directly
 * with hand-built WorkerParameters, follows the posted notification's content intent, and launches
 * MainActivity with that intent to catch the analytics event. The second test removes reminder 5
 * and asks RemindMeAlarmManager whether its alarm is still set. Each test installs its WorkManager
 * delegate before any getInstance call and clears it and Koin afterwards.
 */
package com.velmevik.blood.data.notifications

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.ForegroundUpdater
import androidx.work.ProgressUpdater
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.TestWorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import androidx.work.workDataOf
import com.velmevik.blood.MainActivity
import com.velmevik.blood.data.repository.ReminderRepository
import com.velmevik.blood.testutil.startAppKoin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import com.velmevik.platforms.analytics.log.AllAnalyticsLogger
import com.velmevik.platforms.analytics.log.AnalyticsEvent
import com.velmevik.platforms.analytics.log.AnalyticsLogger
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Calendar
import java.util.UUID
import java.util.concurrent.Executors

/** A free user's automatic reminders: enqueued in WorkManager on first start; the worker posts the notification, which opens the app; removing one leaves no alarm. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReminderWorkerTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    // WorkManager is a JVM-wide singleton that outlives each test's application: this test gets its own (in-memory).
    @Before
    fun freshWorkManager() = WorkManagerImpl.setDelegate(
        TestWorkManagerImpl(app, Configuration.Builder().build(), WorkManagerTaskExecutor(Executors.newSingleThreadExecutor()))
    )

    @After
    fun tearDown() {
        WorkManagerImpl.setDelegate(null)
        stopKoin()
    }

    @Test
    fun firstStartEnqueuesTheRemindersAndTheWorkerPostsOne() {
        startAppKoin()
        // The permission is granted through the application shadow before anything is enqueued or
        // posted.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        GlobalContext.get().get<ReminderRepository>().addReminders()

        // get() blocks on each tag's future. single() fails if a tag has no work item or more than
        // one, so each reminder id must map to exactly one queued item.
        val enqueued = (1..5).map { WorkManager.getInstance(app).getWorkInfosByTag(it.toString()).get().single().state }
        assertEquals(List(5) { WorkInfo.State.ENQUEUED }, enqueued)

        // The parameters are built by hand, so the worker runs here rather than through
        // WorkManager. The input data carries reminder id 1 and its type, and the run attempt and
        // generation are both 0. The factory returns no worker and both updaters throw, so the
        // test fails if the worker reports progress or goes foreground.
        val executor = Executors.newSingleThreadExecutor()
        val params = WorkerParameters(
            UUID.randomUUID(),
            workDataOf("REMINDER_ID_WORKER_DATA_KEY" to 1, "REMINDER_TYPE_WORKER_DATA_KEY" to "REMINDER_TYPE_1_HOUR_AFTER_INSTALL"),
            listOf("1"), WorkerParameters.RuntimeExtras(), 0, 0, executor, Dispatchers.Default,
            WorkManagerTaskExecutor(executor), object : WorkerFactory() { override fun createWorker(c: android.content.Context, n: String, p: WorkerParameters) = null },
            ProgressUpdater { _, _, _ -> throw UnsupportedOperationException() },
            ForegroundUpdater { _, _, _ -> throw UnsupportedOperationException() },
        )
        // doWork suspends, so runBlocking holds the test until the notification has been posted.
        runBlocking { ReminderWorker(app, params).doWork() }

        // Looks up the notification posted with id 1, the reminder id from the input data.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(1)
        // The shadow of the PendingIntent gives back the Intent it wraps.
        val open = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, open.component!!.className)
        assertEquals("REMINDER_TYPE_1_HOUR_AFTER_INSTALL", open.getStringExtra("REMINDER_TYPE_KEY"))
        // The 1-hour reminder opens the heart-rate measure deep link.
        assertEquals("example://compose/hrMeasure", open.dataString)

        // Opening the app from it logs LOCAL_PUSH_OPEN.
        val events = mutableListOf<String>()
        // Must run before the activity is built, so that MainActivity resolves this recording
        // logger and its event names land in the events list.
        loadKoinModules(module {
            single { AllAnalyticsLogger(listOf(object : AnalyticsLogger {
                override fun log(event: AnalyticsEvent) { events += event.name }
                // Purchases are not part of this check and are dropped.
                override fun logPurchase(signature: String, originalJson: String, price: Double, currency: String) {}
            })) }
        })
        // Only onCreate runs, so the open event has to be logged while the intent is handled
        // there.
        Robolectric.buildActivity(MainActivity::class.java, open).create()
        // On failure, the message lists the events that were logged.
        assertTrue(events.toString(), "LOCAL_PUSH_OPEN" in events)
    }

    @Test
    fun removingAReminderLeavesNoAlarm() {
        startAppKoin()
        val repository = GlobalContext.get().get<ReminderRepository>()
        repository.addReminders()
        repository.remove(5)
        // The alarm check is asked about a reminder with id 5 and the 1-day type, stamped with the
        // current time.
        val reminder = Reminder(5, "REMINDER_TYPE_1_DAY_AFTER_INSTALL", Calendar.getInstance())
        assertFalse(GlobalContext.get().get<RemindMeAlarmManager>().isAlarmExists(reminder))
    }
}
