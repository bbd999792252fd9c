package com.velmevik.blood.data.articles.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * An article's picture: link is an absolute image URL, used as is.
 */
@Parcelize
@Serializable
data class Thumbnails(
    val link: String
) : Parcelable
