/*
 * Keeps a first-start flag in a private preferences file; isFirstStart reports true until
 * setFirstStart(false) is saved.
 */
package com.velmevik.platforms.ad.appOpen

import android.content.Context

class ShPreferences(context: Context) {
    private val mPrefses = context.getSharedPreferences("blood_app_prefs_ad", Context.MODE_PRIVATE)

    fun isFirstStart(): Boolean {
        return mPrefses.getBoolean(IS_FIRST_START_PREF_KEY, true)
    }

    fun setFirstStart(value: Boolean) {
        // apply() updates memory at once and writes to disk in the background.
        mPrefses.edit().putBoolean(IS_FIRST_START_PREF_KEY, value).apply()
    }

    companion object {
        const val IS_FIRST_START_PREF_KEY = "is_first_start_pref_key"
    }
}
