/*
 * Builds seven day cells by moving one Calendar forward from the week's start, adding a day after
 * each cell is read.
 */
package com.velmevik.blood.data.calendar.names

import com.velmevik.blood.data.calendar.toWeekStart
import com.velmevik.blood.domain.calendar.WeekDay
import com.velmevik.blood.presentation.utils.asDateText
import java.util.Calendar

/**
 * Gives the days of the current week, from the locale's first day of week, and today's
 * DAY_OF_WEEK.
 */
class SelectedWeekDayNamesProvider {
    fun provide(): Pair<List<WeekDay>, Int> {
        val calendar = Calendar.getInstance()
        // today is read before toWeekStart moves the calendar back, so it stays the current
        // DAY_OF_WEEK.
        val today = calendar.get(Calendar.DAY_OF_WEEK)
        calendar.toWeekStart()
        // For example, with Monday first and today Wednesday the 10th, the cells run from Monday
        // the 8th to Sunday the 14th, and today is 4 (Calendar.WEDNESDAY). Each timeStamp keeps
        // the current time of day, because toWeekStart only changes the date.
        val weekDays = (0 until 7).map {
            val day = WeekDay(
                timeStamp = calendar.timeInMillis,
                calendarDayIndex = calendar.get(Calendar.DAY_OF_WEEK),
                name = calendar.asDateText("EEE"),
                shortName = calendar.asDateText("EEE").first().uppercaseChar().toString(),
                dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH).toString(),
            )
            calendar.add(Calendar.DAY_OF_MONTH, 1)
            day
        }
        return weekDays to today
    }
}
