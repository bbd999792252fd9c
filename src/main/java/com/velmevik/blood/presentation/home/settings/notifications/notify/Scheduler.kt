/*
 * Sets and cancels RTC_WAKEUP alarms that send a broadcast to Receiver at a wall-clock time. Each
 * alarm is keyed by a PendingIntent whose data URI is the numeric id. scheduleNotification first
 * cancels any alarm with that id, then sets a new one unless the time has already passed.
 */
package com.velmevik.blood.presentation.home.settings.notifications.notify

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Context.ALARM_SERVICE
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.velmevik.blood.domain.measurement.MeasurementType
import com.velmevik.blood.presentation.utils.asDateText
import timber.log.Timber

class Scheduler(private val context: Context) {

	private val alarmManager: AlarmManager by lazy { context.getSystemService(ALARM_SERVICE) as AlarmManager }

	fun scheduleNotification(id: Long, timeStampMs: Long, measurementType: MeasurementType) {
		// The cancel runs before the past-time check, so an old alarm for this id is removed even
		// when no new one is set.
		val pendingIntent = cancelPreviousNotification(id, measurementType)
		val dateText = timeStampMs.asDateText("yyyy-MM-dd HH:mm:ss")
		if (timeStampMs < System.currentTimeMillis()) {
			log("Scheduled notification time $dateText already passed. Skip scheduling.")
			return
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			// From API 31 setExact needs exact-alarm permission. When it is denied, an inexact
			// alarm is set instead.
			if (alarmManager.canScheduleExactAlarms()) {
				alarmManager.setExact(AlarmManager.RTC_WAKEUP, timeStampMs, pendingIntent)
			} else {
				alarmManager.set(AlarmManager.RTC_WAKEUP, timeStampMs, pendingIntent)
			}
		} else {
			alarmManager.setExact(AlarmManager.RTC_WAKEUP, timeStampMs, pendingIntent)
		}

		log("Scheduled notification $measurementType on $dateText")
	}

	fun cancelPreviousNotification(id: Long, measurementType: MeasurementType): PendingIntent {
		val oldPending = generatePendingIntent(id, measurementType)
		alarmManager.cancel(oldPending)

		log("Previous notification schedule with id $id canceled")
		return oldPending
	}

	private fun log(message: String) { Timber.d(message) }

	private fun generatePendingIntent(id: Long, measurementType: MeasurementType): PendingIntent {
		val intent = Intent(context, Receiver::class.java).apply {
			// PendingIntent matching compares the intent's data but not its extras. The id in the
			// URI is therefore what keeps alarms for different ids apart under the shared request
			// code 0.
			data = Uri.parse(id.toString())
			putExtra(Receiver.measurementTypeParamKey, measurementType.ordinal)
			// Long.hashCode xors the upper and lower 32 bits, so id 5 gives 5.
			putExtra(Receiver.notificationIdParamKey, id.hashCode())
		}

		return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
	}
}
