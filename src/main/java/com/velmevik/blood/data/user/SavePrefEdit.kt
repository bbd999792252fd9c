/*
 * Wraps any MutablePreferences edit lambda in a class of the same function type, and invoking it
 * only calls the wrapped block.
 */
package com.velmevik.blood.data.user

import androidx.datastore.preferences.core.MutablePreferences

private class SavePrefEdit(
    private val block: suspend (MutablePreferences) -> Unit
) : suspend (MutablePreferences) -> Unit {

    override suspend fun invoke(pref: MutablePreferences) {
        block(pref)
    }
}
