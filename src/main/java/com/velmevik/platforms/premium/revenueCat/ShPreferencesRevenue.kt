/*
 * Persists a VIP flag in a private SharedPreferences file, which reads as false when unset.
 */
package com.velmevik.platforms.premium.revenueCat

import android.content.Context
import android.content.SharedPreferences

class ShPreferencesRevenue(
    context: Context
) {
    private val mPrefs: SharedPreferences =
        context.getSharedPreferences("blood_app_vip", Context.MODE_PRIVATE)

    var isVip: Boolean
        get() = mPrefs.getBoolean(VIP_KEY, false)
        set(isVip) {
            // apply writes to disk asynchronously, but the next getter already sees the new value.
            mPrefs.edit().putBoolean(VIP_KEY, isVip).apply()
        }


    companion object {
        const val VIP_KEY = "vip_key"
    }
}
