/*
 * Holds the summary screen's week days, today's day of week and the day indexes that have heart
 * rate data as one SummaryState, and writes and reads its Parcel by hand in one fixed field order.
 */
package com.velmevik.blood.presentation.home.summary.root

import android.os.Parcel
import android.os.Parcelable
import com.velmevik.blood.domain.calendar.WeekDay
import kotlinx.parcelize.parcelableCreator
import kotlinx.serialization.Serializable

@Serializable
data class SelectedDay(val weekDays: List<WeekDay>, val todayDayOfWeek: Int, val hrProgressDays: List<Int>) : SummaryState(), Parcelable {
	/**
	 * Each list is written as its size and then its items, so hrProgressDays [2, 5] becomes 2, 2,
	 * 5 after today's value.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		with(parcel) {
			writeInt(weekDays.size)
			weekDays.forEach { it.writeToParcel(parcel, flags) }
			writeInt(todayDayOfWeek)
			writeInt(hrProgressDays.size)
			hrProgressDays.forEach { writeInt(it) }
		}
	}
	
	override fun describeContents() = 0
	
	companion object {
		@JvmField
		val CREATOR = object : Parcelable.Creator<SelectedDay> {
			override fun createFromParcel(parcel: Parcel): SelectedDay {
				// Reads must mirror writeToParcel step by step, or every later field comes back
				// shifted.
				var readInt = parcel.readInt()
				val weekDays = ArrayList<WeekDay>(readInt)
				for (index in 0 until readInt) {
					weekDays += parcelableCreator<WeekDay>().createFromParcel(parcel)
				}
				val todayDayOfWeek = parcel.readInt()
				readInt = parcel.readInt()
				val hrProgressDays = ArrayList<Int>(readInt)
				for (index in 0 until readInt) {
					hrProgressDays += parcel.readInt()
				}
				
				return SelectedDay(weekDays, todayDayOfWeek, hrProgressDays)
			}
			
			override fun newArray(size: Int): Array<SelectedDay?> {
				return arrayOfNulls(size)
			}
		}
	}
}
