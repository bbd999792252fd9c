/*
 * Writes the birthday Long into mutable preferences, overwriting any stored value.
 */
package com.velmevik.blood.data.user

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun MutablePreferences.setBirthday(newBirthDay: Long) {
    this[UserPreferences.birthdayKey] = newBirthDay
}
