/*
 * Formats epoch milliseconds or a Calendar as text with a SimpleDateFormat pattern in the default
 * formatting locale; the Long form delegates to the Calendar form.
 */
package com.velmevik.blood.presentation.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

fun Long.asDateText(
    format: String,
    timeZone: TimeZone? = null,
): String = Calendar
    .getInstance()
    .also { calendar -> calendar.timeInMillis = this }
    .asDateText(format, timeZone)

/**
 * A null timeZone keeps the formatter's default zone.
 */
fun Calendar.asDateText(
    format: String,
    timeZone: TimeZone? = null,
): String = SimpleDateFormat(format, Locale.getDefault(Locale.Category.FORMAT))
    .also { if (timeZone != null) it.timeZone = timeZone }
    .format(this.time)
