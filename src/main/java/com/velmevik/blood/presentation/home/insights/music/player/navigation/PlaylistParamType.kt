/*
 * Lets navigation carry a Playlist argument: bundles hold it as a Parcelable, while string values,
 * such as those parsed from a route, are decoded from JSON.
 */
package com.velmevik.blood.presentation.home.insights.music.player.navigation

import android.os.Build
import android.os.Bundle
import androidx.navigation.NavType
import com.velmevik.blood.domain.music.Playlist
import kotlinx.serialization.json.Json

object PlaylistParamType: NavType<Playlist>(isNullableAllowed = false) {
    override fun get(bundle: Bundle, key: String): Playlist? {
        // API 33 and later have the typed getParcelable, and older versions only offer the
        // deprecated untyped call.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable(key, Playlist::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable<Playlist>(key)
        }
    }

    override fun parseValue(value: String): Playlist {
        return Json.decodeFromString<Playlist>(value)
    }

    override fun put(bundle: Bundle, key: String, value: Playlist) {
        bundle.putParcelable(key, value)
    }
}
