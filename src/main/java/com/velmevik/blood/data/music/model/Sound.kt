/*
 * Holds one track, decoded from JSON where the "mp3" key fills link, and passed between Android
 * components as a Parcelable.
 */
package com.velmevik.blood.data.music.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class Sound(
    val id: Long,
    val name: String,
    @SerialName("mp3") val link: String,
    val images: Images
) : Parcelable
