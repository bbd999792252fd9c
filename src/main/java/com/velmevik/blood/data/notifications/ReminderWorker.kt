/*
 * Runs a reminder through WorkManager: reads the id and type from the input data and hands them to
 * RemindMeNotificationManager with the trigger "WorkManager".
 */
package com.velmevik.blood.data.notifications

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber
import com.velmevik.blood.REMINDER_ID_WORKER_DATA_KEY
import com.velmevik.blood.REMINDER_TYPE_WORKER_DATA_KEY

class ReminderWorker(context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams), KoinComponent {
    private val remindMeNotificationManager: RemindMeNotificationManager by inject()

    /**
     * Always reports success, even when nothing was shown, so WorkManager does not retry this
     * work.
     */
    override suspend fun doWork(): Result {
        with(inputData) {
            // A missing id reads as -1 and a missing type as null, so such work posts no
            // notification.
            val reminderId = getInt(REMINDER_ID_WORKER_DATA_KEY, -1)
            val reminderType = getString(REMINDER_TYPE_WORKER_DATA_KEY)

            Timber.i(
                """${TAG}, doWork()
                |reminderId: $reminderId
                |reminderType: $reminderType
                |tags: $tags""".trimMargin()
            )

            remindMeNotificationManager.notifyReminder(
                reminderId = reminderId,
                reminderType = reminderType,
                trigger = "WorkManager"
            )
        }

        // Indicate whether the work finished successfully with the Result
        return Result.success()
    }

    companion object {
        private const val TAG = "ReminderWorker-TAG"
    }
}
