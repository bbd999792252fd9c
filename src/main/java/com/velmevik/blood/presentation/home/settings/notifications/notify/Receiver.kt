/*
 * Handles the alarm broadcasts that Scheduler sets. It reads the measurement type ordinal and the
 * notification id from the extras and passes them to Notifier. Missing or out-of-range values are
 * logged and replaced with defaults, so a notification is still posted.
 */
package com.velmevik.blood.presentation.home.settings.notifications.notify

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.velmevik.blood.domain.measurement.MeasurementType
import org.koin.core.component.KoinComponent
import timber.log.Timber

/*
Receive system events that cause the notification to be fired
 */
class Receiver: BroadcastReceiver(), KoinComponent {

	private val notifier = Notifier()

	override fun onReceive(context: Context, intent: Intent) {
		val measurementTypeOrdinal = intent.getIntExtra(measurementTypeParamKey, absentMeasurementTypeParamValue)
		// A missing extra reads as the -1 sentinel. Both that and any ordinal outside
		// 0..lastIndex, such as one equal to values().size, fall back to HeartRate.
		val measurementType = if (measurementTypeOrdinal == absentMeasurementTypeParamValue) {
			logNonFatal("MeasurementTypeParam did not provided")
			MeasurementType.HeartRate
		} else {
			val measurementTypes = MeasurementType.values()
			if (measurementTypeOrdinal >= 0 && measurementTypeOrdinal <= measurementTypes.lastIndex) {
				measurementTypes[measurementTypeOrdinal]
			} else {
				logNonFatal("Can not find measurementType with ordinal $measurementTypeOrdinal")
				MeasurementType.HeartRate
			}
		}
		// Scheduler puts the hash of the Long alarm id here. A value of 0 is treated as missing,
		// but the notification is still posted under id 0.
		val notificationId = intent.getIntExtra(notificationIdParamKey, 0)

		Timber.d("NotificationId $notificationId")

		if (notificationId == 0) logNonFatal("NotificationId is not provided.")

		notifier.notify(context, notificationId, measurementType)
	}

	private fun logNonFatal(message: String) {
		Timber.e(message)
	}

	companion object {
		private const val absentMeasurementTypeParamValue = -1

		const val measurementTypeParamKey = "measurementTypeParam"
		const val notificationIdParamKey = "notificationIdParam"

	}
}
