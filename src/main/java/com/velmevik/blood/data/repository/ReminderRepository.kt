/*
 * Schedules five reminders for non-premium users and cancels them all for premium users. Each
 * reminder is scheduled twice: as a WorkManager one-time request and through RemindMeAlarmManager.
 * A reminder's delay is its target time minus the current time. The work is unique by reminder
 * type under REPLACE, so scheduling again restarts that type's timer instead of adding a second
 * one. The id string used as the work tag is what the lookup and remove methods search by, and ids
 * 1 to 5 are hard-coded in addReminders, addTomorrowReminder and removeAll alike.
 */
package com.velmevik.blood.data.repository

import android.content.Context

import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.workDataOf

import com.velmevik.blood.REMINDER_ID_WORKER_DATA_KEY
import com.velmevik.blood.REMINDER_TYPE_1_DAY_AFTER_INSTALL
import com.velmevik.blood.REMINDER_TYPE_1_HOUR_AFTER_INSTALL
import com.velmevik.blood.REMINDER_TYPE_2_HOUR_AFTER_INSTALL
import com.velmevik.blood.REMINDER_TYPE_3_HOUR_AFTER_INSTALL
import com.velmevik.blood.REMINDER_TYPE_4_HOUR_AFTER_INSTALL
import com.velmevik.blood.REMINDER_TYPE_WORKER_DATA_KEY
import com.velmevik.blood.data.local.ShPreferences
import com.velmevik.blood.data.notifications.RemindMeAlarmManager
import com.velmevik.blood.data.notifications.Reminder
import com.velmevik.blood.data.notifications.ReminderWorker
import com.velmevik.blood.extensions.getCalendarFromMilliseconds
import com.velmevik.blood.extensions.toStringForm
import com.velmevik.platforms.premium.abstractions.PremiumStatusProvider

import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

import timber.log.Timber

class ReminderRepository(
    private val context: Context,
    private val remindMeAlarmManager: RemindMeAlarmManager,
    private val shPreferences: ShPreferences,
    private val premiumStatusProvider: PremiumStatusProvider,
) {

    var isUiVisible = false

    fun addReminders() {
        Timber.i("ReminderRepository-TAG, addReminder()\n" +
                "shPreferences.lastShownReminderId: ${shPreferences.lastShownReminderId}")

        // Premium users get every pending reminder cancelled, and nothing is scheduled.
        if (premiumStatusProvider.isPremium()) {
            removeAll()
            return
        }

        // Each target time is fixed when this list is built: one to four hours ahead, and one day
        // ahead for id 5.
        val remindersToLaunch = listOf(
            Reminder(
                id = 1,
                type = REMINDER_TYPE_1_HOUR_AFTER_INSTALL,
                dateTime = Calendar.getInstance(Locale.getDefault()).apply {
                    // Adding to HOUR moves the time forward by one hour; a call at 10:15 gives
                    // 11:15.
                    add(Calendar.HOUR,1)
                }
            ),
            Reminder(
                id = 2,
                type = REMINDER_TYPE_2_HOUR_AFTER_INSTALL,
                dateTime = Calendar.getInstance(Locale.getDefault()).apply {
                    add(Calendar.HOUR,2)
                }
            ),
            Reminder(
                id = 3,
                type = REMINDER_TYPE_3_HOUR_AFTER_INSTALL,
                dateTime = Calendar.getInstance(Locale.getDefault()).apply {
                    add(Calendar.HOUR,3)
                }
            ),
            Reminder(
                id = 4,
                type = REMINDER_TYPE_4_HOUR_AFTER_INSTALL,
                dateTime = Calendar.getInstance(Locale.getDefault()).apply {
                    add(Calendar.HOUR,4)
                }
            ),
            Reminder(
                id = 5,
                type = REMINDER_TYPE_1_DAY_AFTER_INSTALL,
                dateTime = Calendar.getInstance(Locale.getDefault()).apply {
                    // Keeps the same clock time on the next day, so a call at 10:15 targets 10:15
                    // tomorrow.
                    add(Calendar.DAY_OF_MONTH, 1)
                }
            ),
            )

        for (reminder in remindersToLaunch){
            // Read after the list is built, so each delay comes out a few milliseconds short of
            // its nominal offset; the 1-hour reminder gets about 3 600 000 ms.
            val calendarNow = Calendar.getInstance(Locale.getDefault())
            val durationBetweenNow_and_ReminderDateTime =
                reminder.dateTime.timeInMillis - calendarNow.timeInMillis
            // The input data carries the id and type into ReminderWorker, and the id tag is what
            // remove() cancels by.
            val reminderWork = OneTimeWorkRequestBuilder<ReminderWorker>()
                .addTag(reminder.id.toString())
                .setInitialDelay(
                    durationBetweenNow_and_ReminderDateTime,
                    TimeUnit.MILLISECONDS
                ).setInputData(
                    workDataOf(
                        REMINDER_ID_WORKER_DATA_KEY to reminder.id,
                        REMINDER_TYPE_WORKER_DATA_KEY to reminder.type,
                    )
                ).build()
            // Keyed by type, so calling addReminders twice cancels the pending request of each
            // type and measures its delay again from the second call.
            WorkManager.getInstance(context)
                .enqueueUniqueWork(
                    reminder.type,
                    /**
                     * REPLACE: if there are ongoing work[reminder] replace it with the given new working
                     */
                    ExistingWorkPolicy.REPLACE,
                    reminderWork
                )

            // The alarm is set alongside the work request with an empty callback, so remove() has
            // to cancel both.
            remindMeAlarmManager.scheduleAlarm(reminder){}
        }
    }

    /**
     * Reschedules only reminder 5 for one day from now. It uses the same id and type as in
     * addReminders, so it replaces that pending work.
     */
    fun addTomorrowReminder() {
        if(premiumStatusProvider.isPremium()){
            removeAll()
            return
        }

        val calendarNow = Calendar.getInstance(Locale.getDefault())
        val calendarTomorrow = Calendar.getInstance(Locale.getDefault()).apply {
            add(Calendar.DAY_OF_MONTH, 1)
        }
        val tomorrowReminder = Reminder(
            id = 5,
            type = REMINDER_TYPE_1_DAY_AFTER_INSTALL,
            dateTime = calendarTomorrow
        )
        // On a day without a clock change this is about 86 400 000 ms.
        val durationBetweenNow_and_ReminderDateTime =
            tomorrowReminder.dateTime.timeInMillis - calendarNow.timeInMillis

        Timber.i("ReminderRepository-TAG, addTomorrowReminder()\n" +
                "calendarTomorrow: ${calendarTomorrow.toStringForm()}")

        val reminderWork = OneTimeWorkRequestBuilder<ReminderWorker>()
            .addTag(tomorrowReminder.id.toString())
            .setInitialDelay(
                durationBetweenNow_and_ReminderDateTime,
                TimeUnit.MILLISECONDS
            ).setInputData(
                workDataOf(
                    REMINDER_ID_WORKER_DATA_KEY to tomorrowReminder.id,
                    REMINDER_TYPE_WORKER_DATA_KEY to tomorrowReminder.type
                )
            )
            .build()
        WorkManager.getInstance(context)
            .enqueueUniqueWork(
                tomorrowReminder.type,
                ExistingWorkPolicy.REPLACE,
                reminderWork,
            )

        remindMeAlarmManager.scheduleAlarm(tomorrowReminder){}
    }

    /**
     * True only when the first WorkInfo for the tag is ENQUEUED; running, finished or missing work
     * gives false.
     */
    fun isWorkEnqueued(tag: String): Boolean {
        val workManagerInfo = getWorkManagerInfoByTag(tag)
        return workManagerInfo?.state == WorkInfo.State.ENQUEUED
    }

    fun getWorkManagerInfoByTag(tag: String): WorkInfo? {
        val workManagerInfoListenableFuture = WorkManager.getInstance(context).getWorkInfosByTag(tag)
        // get() blocks until WorkManager answers, so this should not run on the main thread. Only
        // the first match is used, and an empty list gives null.
        val workInfo = workManagerInfoListenableFuture.get().getOrNull(0)
        val workState = workInfo?.state
        val nextScheduleTimeMillis = workInfo?.nextScheduleTimeMillis
        // Formatted for the log only; the return value is the raw WorkInfo.
        val nextScheduleOffsetDateTime = nextScheduleTimeMillis?.getCalendarFromMilliseconds()?.toStringForm()

        Timber.i("ReminderRepository-TAG, getWorkManagerInfoByTag()\n" +
                "tag: $tag\n" +
                "workInfo: $workInfo\n" +
                "workState: $workState\n" +
                "nextScheduleTimeMillis: $nextScheduleTimeMillis\n" +
                "nextScheduleOffsetDateTime: $nextScheduleOffsetDateTime")
        return workInfo
    }

    fun removeAll() {
        Timber.i("ReminderRepository-TAG, removeAll()")

        // These ids must match those scheduled in addReminders and addTomorrowReminder, or a
        // reminder would survive removal.
        remove(1)
        remove(2)
        remove(3)
        remove(4)
        remove(5)
    }

    fun remove(reminderId: Int) {
        // Cancels by the tag set at scheduling time, then cancels the matching alarm, so both
        // delivery paths stop.
        WorkManager.getInstance(context)
            .cancelAllWorkByTag(reminderId.toString())
        remindMeAlarmManager.cancelReminder(reminderId)
    }
}
