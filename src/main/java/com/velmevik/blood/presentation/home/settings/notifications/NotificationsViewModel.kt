/*
 * Backs the notification settings screen by exposing stored notifications as UI rows and keeping
 * the Scheduler in step with database changes. The list re-maps on every DAO emission, newest
 * timestamp first. Toggling and removal each run in viewModelScope, writing the database first and
 * then scheduling or cancelling by id and measurement type.
 */
package com.velmevik.blood.presentation.home.settings.notifications

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.velmevik.blood.data.measurementDB.dao.NotificationDao
import com.velmevik.blood.data.measurementDB.entity.Notification
import com.velmevik.blood.domain.measurement.MeasurementType
import com.velmevik.blood.presentation.home.settings.notifications.notify.Scheduler
import com.velmevik.blood.presentation.utils.asDateText
import com.velmevik.blood.presentation.utils.asVMStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import timber.log.Timber

class NotificationsViewModel(
    appContext: Application,
    private val notificationDao: NotificationDao,
) : AndroidViewModel(appContext) {

    /**
     * Sorting happens before mapping because the UI rows no longer carry the raw timestamp.
     */
    val notifications = notificationDao.flowAll().map {
            notifications ->
        notifications.sortedByDescending { it.timestampMs }
            .map { it.toUI() }
    }.asVMStateFlow(emptyList(), viewModelScope)

    private val scheduler = Scheduler(appContext)

    /**
     * One timestamp yields two strings: a month-and-day label and a 24-hour clock time.
     */
    private fun Notification.toUI(): NotificationUIData {
        return NotificationUIData(
            id = this.id,
            date = this.timestampMs.asDateText("MMM, dd"),
            time = this.timestampMs.asDateText("HH:mm"),
            measurementType = this.measurementType,
            isActive = this.isActive,
        )
    }

    fun toggleActive(notificationId: Long) {
        viewModelScope.launch {
            notificationDao.toggleIsActive(notificationId)
            // The row is re-read after the toggle so the branch sees the new state: an active row
            // becomes inactive and is cancelled, while an inactive row is rescheduled.
            val notification = notificationDao.getById(notificationId)
            if (notification.isActive) {
                scheduler.scheduleNotification(
                    id = notification.id,
                    timeStampMs = notification.timestampMs,
                    measurementType = notification.measurementType
                )
            } else {
                scheduler.cancelPreviousNotification(
                    id = notification.id,
                    measurementType = notification.measurementType
                )
            }
        }
    }

    fun removeNotification(id: Long, measurementType: MeasurementType){
        viewModelScope.launch {
            Timber.d("removeNotification $id")
            // The row is gone after delete, so the type needed for cancelling comes from the
            // caller.
            notificationDao.delete(id)
            scheduler.cancelPreviousNotification(
                id = id,
                measurementType = measurementType
            )
        }
    }


}
