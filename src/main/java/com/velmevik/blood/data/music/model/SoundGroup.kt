/*
 * Pairs a name with its list of Sound items, decoded from JSON or passed as a Parcelable.
 */
package com.velmevik.blood.data.music.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class SoundGroup(
    val name: String,
    val items: List<Sound>
) : Parcelable
