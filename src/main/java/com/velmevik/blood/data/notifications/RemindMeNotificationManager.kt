/*
 * Turns a fired reminder into a system notification after updating reminder bookkeeping in
 * ShPreferences and ReminderRepository. Both ReminderReceiver and ReminderWorker call
 * notifyReminder. It first consumes the reminder by id, then returns early while the UI is
 * visible. Otherwise it maps the type to its text and posts a high-priority notification that
 * opens MainActivity through a deep link. createChannel runs just before each post, so the channel
 * exists on first use.
 */
package com.velmevik.blood.data.notifications

import android.Manifest
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.velmevik.blood.MainActivity
import com.velmevik.blood.R
import com.velmevik.blood.REMINDER_CHANNEL_DESCRIPTION
import com.velmevik.blood.REMINDER_CHANNEL_ID
import com.velmevik.blood.REMINDER_CHANNEL_NAME
import com.velmevik.blood.REMINDER_NOTIFICATION_REQUEST_CODE
import com.velmevik.blood.REMINDER_TYPE_1_DAY_AFTER_INSTALL
import com.velmevik.blood.REMINDER_TYPE_1_HOUR_AFTER_INSTALL
import com.velmevik.blood.REMINDER_TYPE_2_HOUR_AFTER_INSTALL
import com.velmevik.blood.REMINDER_TYPE_3_HOUR_AFTER_INSTALL
import com.velmevik.blood.REMINDER_TYPE_4_HOUR_AFTER_INSTALL
import com.velmevik.blood.REMINDER_TYPE_KEY
import com.velmevik.blood.SHOW_DEBUG_SETTINGS_ON_DEBUG
import com.velmevik.blood.data.local.ShPreferences
import com.velmevik.blood.data.repository.ReminderRepository
import com.velmevik.platforms.analytics.log.AllAnalyticsLogger
import timber.log.Timber

class RemindMeNotificationManager(
    private val context: Context,
    private val shPreferences: ShPreferences,
    private val reminderRepository: ReminderRepository,
    private val allAnalyticsLogger: AllAnalyticsLogger,
) {
    private val notificationManagerCompat: NotificationManagerCompat by lazy {
        NotificationManagerCompat.from(context)
    }

    /**
     * trigger only labels the caller in logs and in the debug title. reminderId doubles as the
     * notification id, so a later post with the same id replaces the earlier notification.
     */
    fun notifyReminder(reminderId: Int, reminderType: String?, trigger: String) {
        Timber.i(
            """${TAG}, notifyReminder()
            |reminderId: $reminderId
            |reminder: $reminderType
            |trigger: $trigger""".trimMargin()
        )

        // Ids 1 to 4 must arrive in increasing order. An id at or below lastShownReminderId is
        // removed but not shown. For example, with last = 2, ids 1 and 2 are dropped and id 3 is
        // shown and stored. Other ids, including the worker's default of -1, skip bookkeeping.
        when (reminderId) {
            1,
            2,
            3,
            4 -> {
                reminderRepository.remove(reminderId)
                if (reminderId > shPreferences.lastShownReminderId) {
                    shPreferences.lastShownReminderId = reminderId
                } else {
                    // if for some reason reminderId comes in the wrong sequence - do nothing
                    return
                }
            }
            // Id 5 is shown at most once while isReminderEveryDayShownToday is set. The first
            // delivery sets the flag and queues the next one through addTomorrowReminder; later
            // deliveries return before anything else happens.
            5 -> {
                if (shPreferences.isReminderEveryDayShownToday) return
                reminderRepository.remove(reminderId)
                shPreferences.isReminderEveryDayShownToday = true
                reminderRepository.addTomorrowReminder()
            }
            else -> { }
        }

        // do not show notification if UI visible
        if (reminderRepository.isUiVisible) return

        // The bookkeeping above runs before the visibility check, so a reminder suppressed by a
        // visible UI still counts as consumed. A null type shows nothing, and an unknown type
        // leaves through the when's else.
        if (reminderType != null) {
            val text = when (reminderType) {
                REMINDER_TYPE_1_HOUR_AFTER_INSTALL -> context.getString(R.string.hour_1_after_install_notification)
                REMINDER_TYPE_2_HOUR_AFTER_INSTALL -> context.getString(R.string.hour_2_after_install_notification)
                REMINDER_TYPE_3_HOUR_AFTER_INSTALL -> context.getString(R.string.hour_3_after_install_notification)
                REMINDER_TYPE_4_HOUR_AFTER_INSTALL -> context.getString(R.string.hour_4_after_install_notification)
                REMINDER_TYPE_1_DAY_AFTER_INSTALL -> context.getString(R.string.every_day_notification)
                else -> return
            }

            // The deep-link URI is paired with an explicit MainActivity component, so only that
            // activity receives it and reads the type from REMINDER_TYPE_KEY.
            val intent = Intent(Intent.ACTION_VIEW,
                Uri.parse("example://compose/hrMeasure"),
                context,
                MainActivity::class.java
            )
            intent.putExtra(REMINDER_TYPE_KEY, reminderType)

            // All reminder notifications share one request code. FLAG_UPDATE_CURRENT rewrites that
            // shared PendingIntent's extras with this reminderType, so every posted notification
            // opens with the latest type.
            val pending = PendingIntent.getActivity(
                context,
                REMINDER_NOTIFICATION_REQUEST_CODE,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            // When SHOW_DEBUG_SETTINGS_ON_DEBUG is set, the type is prefixed to the text and
            // trigger becomes the title. For example, the text reads "<type>\n <text>" under the
            // title "AlarmManager".
            val bigText = if (SHOW_DEBUG_SETTINGS_ON_DEBUG) {
                "$reminderType\n $text"
            } else {
                text
            }

            val notification = NotificationCompat.Builder(context, REMINDER_CHANNEL_ID)
                .setStyle(NotificationCompat.BigTextStyle().bigText(bigText))
                .setSmallIcon(R.drawable.ic_export_header)
                .setContentTitle(if (SHOW_DEBUG_SETTINGS_ON_DEBUG) trigger else context.getString(R.string.app_name))
                .setContentText(bigText)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentIntent(pending)
                .setCategory(NotificationCompat.CATEGORY_REMINDER)
                .setAutoCancel(true)

            // Without POST_NOTIFICATIONS, nothing is posted and no analytics event is logged; the
            // user sees a toast about the permission instead.
            if (
                ActivityCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
            ) {
                Timber.w(
                    """${TAG}, notifyReminder()
                    |POST_NOTIFICATIONS Permission granted not granted""".trimMargin()
                )
                Toast.makeText(
                    context, context.getString(R.string.please_change_notification_permission_in_settings), Toast.LENGTH_LONG
                ).show()
            } else {
                Timber.i(
                    """${TAG}, notifyReminder()
                    |POST_NOTIFICATIONS Permission granted""".trimMargin()
                )
                createChannel()

                allAnalyticsLogger.log("LOCAL_PUSH_SEND")

                notificationManagerCompat.notify(reminderId, notification.build())
            }
        }
    }

    /**
     * Builds the channel only when getNotificationChannel finds none with REMINDER_CHANNEL_ID, so
     * repeated calls leave an existing channel untouched.
     */
    private fun createChannel() {
        if (notificationManagerCompat.getNotificationChannel(REMINDER_CHANNEL_ID) == null) {
            val channel = NotificationChannelCompat.Builder(REMINDER_CHANNEL_ID, NotificationManager.IMPORTANCE_HIGH)
                .setName(REMINDER_CHANNEL_NAME)
                .setDescription(REMINDER_CHANNEL_DESCRIPTION)
                .build()

            notificationManagerCompat.createNotificationChannel(channel)
        }
    }

    companion object {
        private const val TAG = "RemindMeNotificationManager-TAG"
    }
}
