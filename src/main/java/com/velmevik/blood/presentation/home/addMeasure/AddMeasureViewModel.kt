/*
 * Holds the state of a screen for choosing a measurement's date and time: the chosen date as an
 * epoch-millisecond timestamp, a label for it, and the final combined timestamp. The UI seeds its
 * time picker from initialHourAndMinute and passes date picker results to updateDate. It then
 * calls onSubmit with the picked hour and minute, which merges them into the current date.
 * submittedTime stays null until onSubmit runs.
 */
package com.velmevik.blood.presentation.home.addMeasure

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.velmevik.blood.R
import com.velmevik.blood.data.calendar.isSameDay
import com.velmevik.blood.presentation.utils.asDateText
import com.velmevik.blood.presentation.utils.asVMStateFlow
import java.util.Calendar
import java.util.TimeZone
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map

class AddMeasureViewModel(appContext: Application) : AndroidViewModel(appContext) {
    internal val initialTime = System.currentTimeMillis()
    val initialHourAndMinute = Calendar.getInstance().run {
        timeInMillis = initialTime
        get(Calendar.HOUR_OF_DAY) to get(Calendar.MINUTE)
    }

    private val _date = MutableStateFlow(initialTime)
    val dateTimestampMs = _date.asStateFlow()
    internal val initialDateText = appContext.getString(R.string.date_today_subtitle)
    /**
     * While the chosen day matches the creation day, the label is the localized today string. Any
     * other day is formatted with the full month name, a two-digit day and the year.
     */
    val dateText = _date.map { if (it.isSameDay(initialTime)) initialDateText else it.asDateText("MMMM dd, yyyy") }
        .asVMStateFlow(initialDateText, viewModelScope)

    private val _submittedTime = MutableStateFlow<Long?>(null)
    val submittedTime = _submittedTime.asStateFlow()

    private val localTimeZone = TimeZone.getDefault()

    /**
     * The offset is the zone's on the picked date, daylight saving time included only where it
     * applies. With an offset of 7,200,000 that day, a picker value of 00:00 UTC becomes 22:00 UTC
     * the day before, which is 00:00 local.
     */
    fun updateDate(selectedUTCDateTimestamp: Long) {
        _date.value = selectedUTCDateTimestamp - localTimeZone.getOffset(selectedUTCDateTimestamp)
    }

    fun onSubmit(selectedHour: Int, selectedMinute: Int) {
        // Only hour and minute are replaced. Seconds and milliseconds are kept from the date, so
        // they carry over from the creation time if the date was never changed.
        val resultCalendar = Calendar.getInstance().apply {
            timeInMillis = dateTimestampMs.value
            set(Calendar.HOUR_OF_DAY, selectedHour)
            set(Calendar.MINUTE, selectedMinute)
        }
        _submittedTime.value = resultCalendar.timeInMillis
    }
}
