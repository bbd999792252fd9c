package com.velmevik.blood.data.calendar

import java.util.Calendar

/**
 * Moves the receiver to 00:00:00.000 of its day.
 */
fun Calendar.toDayStart() {
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}

/**
 * Moves the receiver to 23:59:59.999 of its day.
 */
fun Calendar.toDayEnd() {
    set(Calendar.HOUR_OF_DAY, 23)
    set(Calendar.MINUTE, 59)
    set(Calendar.SECOND, 59)
    set(Calendar.MILLISECOND, 999)
}

fun Calendar.toMonthStart() {
    set(Calendar.DAY_OF_MONTH, 1)
    toDayStart()
}

fun Calendar.toMonthEnd() {
    set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH))
    toDayEnd()
}

/**
 * Moves the receiver back to the first day of its week (the locale's first day of week) and returns
 * that DAY_OF_WEEK (1..7).
 */
fun Calendar.toWeekStart(): Int {
    while (get(Calendar.DAY_OF_WEEK) != firstDayOfWeek) add(Calendar.DAY_OF_MONTH, -1)
    return firstDayOfWeek
}

/**
 * Both timestamps are read as epoch milliseconds in the default time zone.
 */
fun Long.isSameDay(other: Long): Boolean {
    val first = Calendar.getInstance().also { it.timeInMillis = this }
    val second = Calendar.getInstance().also { it.timeInMillis = other }
    return first.get(Calendar.YEAR) == second.get(Calendar.YEAR) &&
        first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR)
}
