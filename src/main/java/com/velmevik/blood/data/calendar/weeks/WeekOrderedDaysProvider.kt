package com.velmevik.blood.data.calendar.weeks

import java.util.Calendar

/**
 * The seven Calendar.DAY_OF_WEEK values in the locale's week order, starting at its first day of
 * week (the same start as toWeekStart).
 */
class WeekOrderedDaysProvider {
    val weekDaysOrder: List<Int> = Calendar.getInstance().firstDayOfWeek.let { first ->
        (0 until 7).map { (first - 1 + it) % 7 + 1 }
    }
}
