/*
 * Pairs a SoundGroup with a start item index, in a form that can be parcelled and serialized.
 */
package com.velmevik.blood.domain.music

import android.os.Parcelable

import com.velmevik.blood.data.music.model.SoundGroup

import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class Playlist(
    val startItemIndex: Int,
    val soundGroup: SoundGroup
) : Parcelable
