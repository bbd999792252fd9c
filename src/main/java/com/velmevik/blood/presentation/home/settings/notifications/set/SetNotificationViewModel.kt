/*
 * Holds the state of the screen that sets a measurement reminder: the chosen measurement type, the
 * date, the week row, and whether setup has finished. The date starts as now and is replaced by
 * the date picker's choice. onSubmit combines the date with the picked hour and minute, stores a
 * Notification row through NotificationDao, and hands the returned id to Scheduler. When
 * isNotificationSetUp becomes true, the screen knows the submission completed.
 */
package com.velmevik.blood.presentation.home.settings.notifications.set

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.velmevik.blood.R
import com.velmevik.blood.data.calendar.names.SelectedWeekDayNamesProvider
import com.velmevik.blood.data.calendar.isSameDay
import com.velmevik.blood.data.measurementDB.dao.NotificationDao
import com.velmevik.blood.data.measurementDB.entity.Notification
import com.velmevik.blood.domain.measurement.MeasurementType
import com.velmevik.blood.presentation.home.settings.notifications.notify.Scheduler
import com.velmevik.blood.presentation.utils.asDateText
import com.velmevik.blood.presentation.utils.asVMStateFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.Calendar
import java.util.TimeZone

class SetNotificationViewModel(
	appContext: Application,
	private val notificationDao: NotificationDao,
) : AndroidViewModel(appContext) {

	private val _isNotificationSetUp = MutableStateFlow(false)
	val isNotificationSetUp = _isNotificationSetUp.asStateFlow()

	private val _measurementType = MutableStateFlow(MeasurementType.HeartRate)
	val measurementType = _measurementType.asStateFlow()



	/**
	 * This is null until loadTodayWeekRow finishes in viewModelScope, so observers must handle the
	 * empty state.
	 */
	private val _todayWeekRow = MutableStateFlow<TodayWeekRow?>(null)
	val todayWeekRow = _todayWeekRow.asStateFlow()

	/**
	 * initialTime is read only once, so the default picker time, the starting date and the today
	 * check in dateText all refer to the same instant.
	 */
	private val initialTime = System.currentTimeMillis()
	/* According to calendar with hour and minute provided by TimePicker */
	val initialHourAndMinute = Calendar.getInstance()
		.apply { timeInMillis = initialTime }
		.let { calendar ->
			calendar.get(Calendar.HOUR_OF_DAY) to calendar.get(Calendar.MINUTE)
		}

	private val _date = MutableStateFlow(initialTime)
	val dateTimestampMs = _date.asStateFlow()

	private val initialDateText = appContext.getString(R.string.date_today_subtitle)
	/**
	 * Any timestamp on the same day as creation shows the today subtitle. Other dates are shown as
	 * month name, day and year.
	 */
	val dateText: StateFlow<String> = _date.map {
		if (it.isSameDay(initialTime)) {
			initialDateText
		} else {
			it.asDateText("MMMM dd, yyyy")
		}
	}.asVMStateFlow(initialDateText, viewModelScope)

	private val scheduler = Scheduler(appContext)

	init {
		loadTodayWeekRow()
	}

	private fun loadTodayWeekRow() {
		viewModelScope.launch {
			val (weekDays, todayDayOfWeek) = SelectedWeekDayNamesProvider().provide()
			_todayWeekRow.value = TodayWeekRow(weekDays, todayDayOfWeek)
		}
	}

	fun setMeasurementType(measurementType: MeasurementType) {
		_measurementType.value = measurementType
	}

	/**
	 * Example: in a zone at UTC+2, getOffset returns 7,200,000 ms, so UTC midnight of the picked
	 * day minus two hours is local midnight of that day.
	 */
	fun updateDate(selectedUTCDateTimestamp: Long) {
		// DatePicker always return UTC time, so if device is not in UTC zone we shift DatePicker selected date
		// to ensure current local time zone
		_date.value = selectedUTCDateTimestamp - TimeZone.getDefault().getOffset(selectedUTCDateTimestamp)
	}

	fun onSubmit(selectedHour: Int, selectedMinute: Int) {
		viewModelScope.launch {
			val calendar = Calendar.getInstance()
			calendar.timeInMillis = dateTimestampMs.value
			calendar.set(Calendar.HOUR_OF_DAY, selectedHour)
			calendar.set(Calendar.MINUTE, selectedMinute)
			// A time already passed today is set for tomorrow, so the reminder still fires.
			val now = System.currentTimeMillis()
			// Example: at 14:00, choosing 09:00 today gives 09:00 tomorrow, while 09:00 on an
			// earlier day is left unchanged.
			if (calendar.timeInMillis < now && calendar.timeInMillis.isSameDay(now)) calendar.add(Calendar.DAY_OF_MONTH, 1)

			val time = calendar.timeInMillis
			val formattedTime = time.asDateText("yyyy-MM-dd HH:mm:ss")
			val type = measurementType.value
			val notification = Notification(0L, time, type, true)
			Timber.d("Create notification $notification with date $formattedTime")
			// The row id returned by insert becomes the alarm id, so the stored reminder and its
			// scheduled alarm share one key.
			val notificationId = notificationDao.insert(notification)
			scheduleNotification(notificationId, time, type)

			// This is set even when Scheduler skipped a time on a day that had already passed.
			_isNotificationSetUp.value = true
		}
	}

	private fun scheduleNotification(notificationId: Long, timeStampMs: Long, measurementType: MeasurementType) {
		scheduler.scheduleNotification(notificationId, timeStampMs, measurementType)
	}
}
