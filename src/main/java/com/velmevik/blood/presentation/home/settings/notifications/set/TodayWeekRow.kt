/*
 * Pairs a list of WeekDay values with an Int day-of-week for today.
 */
package com.velmevik.blood.presentation.home.settings.notifications.set

import com.velmevik.blood.domain.calendar.WeekDay

data class TodayWeekRow(val weekDays: List<WeekDay>, val todayDayOfWeek: Int)
