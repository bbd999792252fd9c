/*
 * Describes one calendar day, including its timestamp, index and display names.
 */
package com.velmevik.blood.domain.calendar

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Parcelize generates the Parcelable code, and Serializable adds a kotlinx serializer.
 */
@Serializable
@Parcelize
data class WeekDay(
    val timeStamp: Long,
    val calendarDayIndex: Int,
    val name: String,
    val shortName: String,
    val dayOfMonth: String
) : Parcelable
