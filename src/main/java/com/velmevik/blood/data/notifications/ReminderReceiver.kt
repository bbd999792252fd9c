/*
 * Receives the alarm broadcast set by RemindMeAlarmManager and unpacks the Reminder from the
 * nested Bundle. It passes the reminder's id and type to RemindMeNotificationManager with the
 * trigger "AlarmManager". Intents with a null or other action, or without a readable Reminder, are
 * ignored.
 */
package com.velmevik.blood.data.notifications

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import org.koin.java.KoinJavaComponent
import timber.log.Timber
import com.velmevik.blood.ALARM_ACTION_NOTIFY
import com.velmevik.blood.REMINDER_BUNDLE_EXTRA_KEY
import com.velmevik.blood.REMINDER_PARCELABLE_BUNDLE_KEY

class ReminderReceiver : BroadcastReceiver() {

    /**
     * Resolved from Koin lazily, on first access inside onReceive.
     */
    private val remindMeNotificationManager: RemindMeNotificationManager by KoinJavaComponent.inject(RemindMeNotificationManager::class.java)

    override fun onReceive(context: Context, intent: Intent?) {
        Timber.i(
            """${TAG}, onReceive()
            |intent.action: ${intent?.action}""".trimMargin()
        )

        if (intent?.action == null) { return }

        with(intent) {
            when (action) {
                ALARM_ACTION_NOTIFY -> {
                    // A missing Bundle becomes Bundle.EMPTY, whose lookup yields null, so the
                    // later null check covers both cases.
                    val bundle = getBundleExtra(REMINDER_BUNDLE_EXTRA_KEY) ?: Bundle.EMPTY
                    // Android 13 adds the typed getParcelable. Older versions read an untyped
                    // Parcelable, and a failed cast gives null.
                    val reminder: Reminder? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        bundle.getParcelable(REMINDER_PARCELABLE_BUNDLE_KEY, Reminder::class.java)
                    } else {
                        bundle.getParcelable<Parcelable>(REMINDER_PARCELABLE_BUNDLE_KEY) as? Reminder
                    }

                    reminder ?: return
                    Timber.i(
                        """${TAG}, onReceive()
                        |reminder: $reminder""".trimMargin()
                    )
                    remindMeNotificationManager.notifyReminder(
                        reminderId = reminder.id,
                        reminderType = reminder.type,
                        trigger = "AlarmManager"
                    )
                }
                else -> {
                    return
                }
            }
        }
    }

    companion object {
        private const val TAG = "ReminderReceiver-TAG"
    }
}
