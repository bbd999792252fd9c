/*
 * Builds one-letter weekday labels in the order given by WeekOrderedDaysProvider: each day number
 * is set on a calendar, formatted as the short weekday name and cut to its uppercased first
 * character.
 */
package com.velmevik.blood.data.track.names

import com.velmevik.blood.data.calendar.weeks.WeekOrderedDaysProvider
import com.velmevik.blood.presentation.utils.asDateText
import java.util.Calendar

class WeekOrderedDayNamesProvider : NamesProvider {
    private val weekOrderedDaysProvider = WeekOrderedDaysProvider()

    override fun provide(startTime: Long): List<String> {
        val calendar = Calendar.getInstance()
        return weekOrderedDaysProvider.weekDaysOrder.map {
            calendar.set(Calendar.DAY_OF_WEEK, it)
            calendar.asDateText("EEE").first().uppercaseChar().toString()
        }
    }
}
