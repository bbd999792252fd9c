/*
 * Holds one scheduled reminder and writes it into a Parcel by hand, so it can travel inside the
 * alarm's broadcast Bundle.
 */
package com.velmevik.blood.data.notifications

import android.os.Parcel
import android.os.Parcelable
import java.util.Calendar

data class Reminder(val id: Int, val type: String, val dateTime: Calendar) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Write order must match createFromParcel: int, then string, then Calendar as Serializable.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeInt(id)
            writeString(type)
            writeSerializable(dateTime)
        }
    }

    class Creator : Parcelable.Creator<Reminder> {
        override fun createFromParcel(parcel: Parcel): Reminder {
            return with(parcel) {
                Reminder(
                    readInt(),
                    readString()!!,
                    readSerializable() as Calendar
                )
            }
        }

        override fun newArray(size: Int) = arrayOfNulls<Reminder>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Reminder> = Creator()
    }
}
