/*
 * Describes one article, decoded from JSON and passed between Android components as a Parcelable.
 */
package com.velmevik.blood.data.articles.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * JSON key time_to_read fills minToRead.
 */
@Parcelize
@Serializable
data class Article(
    val name: String,
    val thumbnails: Thumbnails,
    val text: String,
    @SerialName("time_to_read")
    val minToRead: Int
) : Parcelable
