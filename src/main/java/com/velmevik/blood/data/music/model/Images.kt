/*
 * Thumbnail and full-size image paths for a sound, read from JSON keys named by pixel size, and
 * Parcelable.
 */
package com.velmevik.blood.data.music.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class Images(
  @SerialName("153x143") var thumbnail: String,
  @SerialName("2048x2732") var fullSize: String
) : Parcelable
