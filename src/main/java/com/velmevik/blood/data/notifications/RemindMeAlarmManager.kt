/*
 * Schedules, checks and cancels wake-up alarms that broadcast a Reminder to ReminderReceiver at
 * the reminder's wall-clock time. Every PendingIntent here uses the same component and action,
 * with the reminder id as request code. Because of that, scheduleAlarm, isAlarmExists and
 * cancelReminder all find the same alarm by id alone.
 */
package com.velmevik.blood.data.notifications

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import com.velmevik.blood.ALARM_ACTION_NOTIFY
import com.velmevik.blood.REMINDER_BUNDLE_EXTRA_KEY
import com.velmevik.blood.REMINDER_PARCELABLE_BUNDLE_KEY

class RemindMeAlarmManager(
    private val context: Context,
) {
    private val alarmManager: AlarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    /**
     * Carries the whole Reminder in a nested Bundle. FLAG_CANCEL_CURRENT first cancels any earlier
     * PendingIntent with the same id, action and component, so rescheduling an id delivers the
     * latest Reminder instead of old extras.
     */
    private fun getPendingIntent(reminder: Reminder): PendingIntent? {
        val reminderId = reminder.id
        val intent = Intent(context, ReminderReceiver::class.java).apply {
            action = ALARM_ACTION_NOTIFY
            val bundle = Bundle().apply {
                // resolves to the enclosing Intent's extras class loader
                setExtrasClassLoader(Reminder::class.java.classLoader)
                putParcelable(REMINDER_PARCELABLE_BUNDLE_KEY, reminder)
            }
            putExtra(REMINDER_BUNDLE_EXTRA_KEY, bundle)
        }
        // Android 12 and later require an explicit mutability flag on each PendingIntent, so
        // FLAG_IMMUTABLE is added only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return PendingIntent.getBroadcast(
                context,
                reminderId,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }
        return PendingIntent.getBroadcast(
            context,
            reminderId,
            intent,
            PendingIntent.FLAG_CANCEL_CURRENT
        )
    }

    /**
     * With FLAG_NO_CREATE, getBroadcast returns null instead of creating a PendingIntent. A
     * non-null result therefore means one with this id, action and component is still live; extras
     * play no part in the match.
     */
    fun isAlarmExists(reminder: Reminder): Boolean {
        val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_NO_CREATE
        }
        val reminderId = reminder.id
        val intent = Intent(context, ReminderReceiver::class.java).apply {
            action = ALARM_ACTION_NOTIFY
            val bundle = Bundle().apply {
                // resolves to the enclosing Intent's extras class loader
                setExtrasClassLoader(Reminder::class.java.classLoader)
                putParcelable(REMINDER_PARCELABLE_BUNDLE_KEY, reminder)
            }
            putExtra(REMINDER_BUNDLE_EXTRA_KEY, bundle)
        }
        val alarmPendingIntent = PendingIntent.getBroadcast(context, reminderId, intent, flag)
        return (alarmPendingIntent != null)
    }

    /**
     * RTC_WAKEUP takes wall-clock milliseconds and wakes the device, and a time already past fires
     * at once. onComplete runs after the attempt in every branch, even when getPendingIntent
     * returned null.
     */
    fun scheduleAlarm(reminder: Reminder, onComplete:() -> Unit = {}) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Without exact-alarm permission, setExactAndAllowWhileIdle would throw a
            // SecurityException, so this check picks the exact or the inexact call.
            if (alarmManager.canScheduleExactAlarms()) {
                getPendingIntent(reminder)?.let {
                    alarmManager.setExactAndAllowWhileIdle(
                        AlarmManager.RTC_WAKEUP,
                        reminder.dateTime.timeInMillis,
                        it
                    )
                }
                onComplete()
            } else {
                // exact alarms are not permitted: fall back to an inexact alarm
                getPendingIntent(reminder)?.let {
                    alarmManager.setAndAllowWhileIdle(
                        AlarmManager.RTC_WAKEUP,
                        reminder.dateTime.timeInMillis,
                        it
                    )
                }
                onComplete()
            }
        } else {
            // Before Android 12, exact alarms need no runtime grant, so the exact call is made
            // directly.
            getPendingIntent(reminder)?.let {
                alarmManager.setExactAndAllowWhileIdle(
                    AlarmManager.RTC_WAKEUP,
                    reminder.dateTime.timeInMillis,
                    it
                )
            }
            onComplete()
        }
    }

    /**
     * Only the id is known, so the intent is rebuilt without the Reminder. Matching ignores
     * extras, so the request code, action and component alone select the alarm.
     */
    fun cancelReminder(reminderId: Int) {
        val intent = Intent(context, ReminderReceiver::class.java).apply {
            action = ALARM_ACTION_NOTIFY
            val bundle = Bundle().apply {
                // resolves to the enclosing Intent's extras class loader
                setExtrasClassLoader(Reminder::class.java.classLoader)
            }
            putExtra(REMINDER_BUNDLE_EXTRA_KEY, bundle)
        }
        val alarmPendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getBroadcast(
                context,
                reminderId,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        } else {
            PendingIntent.getBroadcast(
                context,
                reminderId,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT
            )
        }
        if (alarmPendingIntent != null) {
            alarmManager.cancel(alarmPendingIntent)
            // FLAG_CANCEL_CURRENT made a fresh pending intent; cancel it too, so isAlarmExists finds none.
            alarmPendingIntent.cancel()
        }
    }
}
