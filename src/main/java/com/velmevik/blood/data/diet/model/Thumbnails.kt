/*
 * Holds two thumbnail image strings, keyed in JSON by their size labels, and can be serialized or
 * parceled.
 */
package com.velmevik.blood.data.diet.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The "84x84" key decodes into small, and the "375x249" key decodes into big.
 */
@Parcelize
@Serializable
data class Thumbnails(
    @SerialName("84x84")
    val small: String,
    @SerialName("375x249")
    val big: String
) : Parcelable
