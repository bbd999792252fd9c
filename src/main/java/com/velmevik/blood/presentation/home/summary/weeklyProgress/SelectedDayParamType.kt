/*
 * Lets navigation carry a SelectedDay as a required argument. A route string is decoded from JSON,
 * while a Bundle stores and reads the value as a Parcelable, so SelectedDay must support both.
 */
package com.velmevik.blood.presentation.home.summary.weeklyProgress

import android.os.Build
import android.os.Bundle

import androidx.navigation.NavType

import com.velmevik.blood.presentation.home.summary.root.SelectedDay

import kotlinx.serialization.json.Json

object SelectedDayParamType : NavType<SelectedDay>(
    isNullableAllowed = false
) {
    override fun parseValue(value: String): SelectedDay {
        return Json.decodeFromString(value)
    }

    override fun put(bundle: Bundle, key: String, value: SelectedDay) {
        bundle.putParcelable(key, value)
    }

    override fun get(bundle: Bundle, key: String): SelectedDay? {
        // Android 13 (TIRAMISU) and later use the typed getParcelable; older versions fall back to
        // the untyped, deprecated overload.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) bundle.getParcelable(
            key,
            SelectedDay::class.java
        )
        else @Suppress("DEPRECATION") bundle.getParcelable(key)
    }
}
