/*
 * Builds and posts a reminder notification for a measurement type on the retain channel. The
 * type's title is the heading, and tapping the notification opens MainActivity.
 */
package com.velmevik.blood.presentation.home.settings.notifications.notify

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Context.NOTIFICATION_SERVICE
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.velmevik.blood.MainActivity
import com.velmevik.blood.R
import com.velmevik.blood.domain.measurement.MeasurementType
import com.velmevik.blood.presentation.home.components.asTitleResId

class Notifier {

	/*
	Fire notification
	 */
	fun notify(context: Context, id: Int, measurementType: MeasurementType) {
		val notification = initNotification(context, measurementType)
        val notificationManager = context.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Posting again with the same id replaces the notification already shown under that id
        // instead of adding a second one.
        notificationManager.notify(id, notification)
	}

	private fun initNotification(context: Context, measurementType: MeasurementType): Notification {
		val measurements = context.getString(measurementType.asTitleResId())
		val contentPrefix = context.getString(R.string.retain_notification_content_prefix)
		val openAppIntent = generateOpenAppIntent(context)

		// The text is the resource prefix, a space and the title. Auto-cancel removes the
		// notification once the user taps it.
		return NotificationCompat.Builder(context, NotificationsInitializer.retainChannelId)
			.setContentTitle(measurements)
			.setContentText("$contentPrefix $measurements")
			.setContentIntent(openAppIntent)
			.setSmallIcon(R.drawable.ic_small_notification)
			.setAutoCancel(true)
			.build()
	}

	private fun generateOpenAppIntent(context: Context): PendingIntent {
		val intent = Intent(context, MainActivity::class.java)
		// Because the task is cleared, a tap starts MainActivity in a fresh task instead of
		// resuming whatever screen was on top.
		intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

		return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
	}
}
