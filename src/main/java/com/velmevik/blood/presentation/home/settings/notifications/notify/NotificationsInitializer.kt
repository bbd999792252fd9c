/*
 * Registers the one notification channel that Notifier posts to. The channel uses the id in
 * retainChannelId and takes its name from string resources. One call to init with the Application
 * is enough, and on versions before API 26 nothing is created because channels do not exist there.
 */
package com.velmevik.blood.presentation.home.settings.notifications.notify

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Context.NOTIFICATION_SERVICE
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.annotation.StringRes
import com.velmevik.blood.R

/*
Set up notification channels
 */
class NotificationsInitializer {

	fun init(application: Application) {
		createNotificationChannels(application)
	}

	private fun createNotificationChannels(context: Context) {
		// Retain channel
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			val notificationService = context.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
			// Notifier builds every notification against retainChannelId, so on API 26 and later
			// this channel must exist before the first notification is posted.
			createChannel(context, retainChannelId, retainChannelNameResId, notificationService)
		}
	}

	@RequiresApi(api = 26)
	private fun createChannel(
		context: Context, channelId: String, @StringRes channelNameResId: Int, notificationService: NotificationManager
	) {
		val channelName = context.getString(channelNameResId)
		val notificationChannel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT)
		notificationService.createNotificationChannel(notificationChannel)
	}

	companion object {
		const val retainChannelId = "Retain"
		@StringRes private val retainChannelNameResId = R.string.retain_notification_channel
	}
}
