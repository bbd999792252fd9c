/*
 * Converts dates and times between display strings, ISO strings, epoch milliseconds, java.time
 * types and Calendar, and adds weekday helpers. The shared ISO formatters pair each parse with a
 * matching format, so stored strings round trip; the patterned ones produce display text. The zone
 * differs by conversion: LocalDateTime and Long convert in UTC, while Long to OffsetDateTime or
 * LocalDate uses the device zone.
 */
package com.velmevik.blood.extensions

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoField
import java.util.Calendar
import java.util.Locale

import timber.log.Timber

/**
 * The bar and the spaces print as written, and MMMM gives the full month name in the default
 * locale.
 */
private const val LAST_DATE_TIME = "d MMMM | HH:mm"

private const val TIME = "HH:mm"
private const val DATE = "dd.MM.yyyy"
private const val SHORT_DATE = "dd/MM"

private val localDateTimeFormatter = DateTimeFormatter.ISO_LOCAL_DATE_TIME

private val dateFormatter = DateTimeFormatter.ofPattern(DATE)
private val timeFormatter = DateTimeFormatter.ofPattern(TIME)
private val localDateFormatter = DateTimeFormatter.ISO_LOCAL_DATE
private val offsetDateTimeFormatter = DateTimeFormatter.ISO_OFFSET_DATE_TIME

fun LocalDateTime.toLastDateTimeStr(): String = DateTimeFormatter.ofPattern(LAST_DATE_TIME).format(this)

fun LocalDateTime.toTimeStr(): String = timeFormatter.format(this)

fun LocalDateTime.toDateStr(): String = dateFormatter.format(this)

fun LocalDateTime.toShortDateStr(): String = DateTimeFormatter.ofPattern(SHORT_DATE).format(this)

fun LocalDateTime.toFileDateTimeStr(): String = DateTimeFormatter.ofPattern("d_MM_yyyy_HH_mm").format(this)

/**
 * Malformed input throws DateTimeParseException here, whereas String.toOffsetDateTime returns
 * null.
 */
fun String.toLocalDateTime(): LocalDateTime = localDateTimeFormatter.parse(this, LocalDateTime::from)

fun LocalDateTime.toIsoStringForm(): String = localDateTimeFormatter.format(this)

/* Returns the nearest past Sunday(LocalDateTime) */
fun getNearestPastSunday(): LocalDateTime {
    val today = LocalDate.now()
    // DayOfWeek runs from Monday 1 to Saturday 6, so subtracting the value lands on the Sunday
    // before; a Wednesday goes back 3 days.
    return if (today.dayOfWeek == DayOfWeek.SUNDAY)
        LocalDateTime.of(today, LocalTime.MIN)
    else
        LocalDateTime.of(today.minusDays(today.dayOfWeek.value.toLong()), LocalTime.MIN)
}

/**
 * Reads the date-time as UTC, the same as Long.toDateTime, so the pair round trips to the
 * millisecond.
 */
fun LocalDateTime.toMillis() =
    this.toEpochSecond(ZoneOffset.UTC) * 1000 + get(ChronoField.MILLI_OF_SECOND)

/**
 * For example, 1500 splits into epoch second 1 and 500000000 nanoseconds.
 */
fun Long.toDateTime(): LocalDateTime = LocalDateTime.ofEpochSecond(
    this / 1000, (this % 1000 * 1000000).toInt(), ZoneOffset.UTC)

fun Long.toOffsetDateTime(zoneId: ZoneId = ZoneId.systemDefault()): OffsetDateTime {
    return OffsetDateTime.ofInstant(Instant.ofEpochMilli(this), zoneId)
}

fun OffsetDateTime.toMillis(): Long = toInstant().toEpochMilli()

/**
 * On any parse failure this logs the stack trace and returns null instead of throwing.
 */
fun String.toOffsetDateTime(): OffsetDateTime? {
    return try {
        offsetDateTimeFormatter.parse(this, OffsetDateTime::from)
    } catch (e: Exception) {
        Timber.e("DateAndTimeExts-TAG, toOffsetDateTime() Exception: ${e.stackTraceToString()}")
        null
    }
}

fun OffsetDateTime.toStringForm(): String = offsetDateTimeFormatter.format(this)

fun LocalDate.toDateStr(): String = dateFormatter.format(this)

fun String.toLocalDate(): LocalDate = localDateFormatter.parse(this, LocalDate::from)

fun LocalDate.toStringForm(): String = localDateFormatter.format(this)

/**
 * Uses the device zone, so the same millis can give a different date than Long.toDateTime, which
 * uses UTC.
 */
fun Long.toLocalDate() = Instant.ofEpochMilli(this)
    .atZone(ZoneId.systemDefault())
    .toLocalDate()

fun String.toLocalTime(): LocalTime = timeFormatter.parse(this, LocalTime::from)

fun LocalTime.toStringForm(): String = timeFormatter.format(this)

/*DayOfWeek*/

fun DayOfWeek.next() = when (this) {
    DayOfWeek.SUNDAY -> DayOfWeek.MONDAY
    DayOfWeek.MONDAY -> DayOfWeek.TUESDAY
    DayOfWeek.TUESDAY -> DayOfWeek.WEDNESDAY
    DayOfWeek.WEDNESDAY -> DayOfWeek.THURSDAY
    DayOfWeek.THURSDAY -> DayOfWeek.FRIDAY
    DayOfWeek.FRIDAY -> DayOfWeek.SATURDAY
    DayOfWeek.SATURDAY -> DayOfWeek.SUNDAY
}

/* Days are numbered 1..7; the last day and any other value wrap around to 1 */
fun Int.nextDayOfWeek() = when (this) {
    1 -> 2
    2 -> 3
    3 -> 4
    4 -> 5
    5 -> 6
    6 -> 7
    7 -> 1
    else -> 1
}

/*returns the short form of the day of the week */
fun Int.getDayOfWeekStr(): String {
    val calendar = Calendar.getInstance(Locale.getDefault())
    // Calendar numbers the days from Sunday 1 to Saturday 7, unlike DayOfWeek. The short name is
    // then capitalised and cut to two characters.
    calendar[Calendar.DAY_OF_WEEK] = this
    val dateFormat: DateFormat = SimpleDateFormat("E", Locale.ROOT)
    return dateFormat.format(calendar.time).capitaliseFirstChar().take(2)
}

fun Long.getCalendarFromMilliseconds(): Calendar {
    val calendar = Calendar.getInstance(Locale.getDefault())
    calendar.timeInMillis = this
    return calendar
}

fun Calendar.toStringForm(): String {
    val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    return format.format(this.time)
}
