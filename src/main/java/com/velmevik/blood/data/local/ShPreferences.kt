/*
 * Keeps the app's first-start flag, the shown-or-not flags for each tip screen, and reminder state
 * in one private SharedPreferences file. Every property reads its key on each access and holds no
 * cached copy, so a value set through one instance is seen by any other instance on the same file.
 * Writes go through apply(), which updates the in-memory values at once and saves to disk in the
 * background. The daily reminder is stored as a date string and only counts as shown when that
 * date is today.
 */
package com.velmevik.blood.data.local

import android.content.Context
import android.content.SharedPreferences
import com.velmevik.blood.extensions.requireNotEmpty
import com.velmevik.blood.extensions.toLocalDate
import com.velmevik.blood.extensions.toStringForm
import java.time.LocalDate

/**
 * Key strings are the names under which values sit on disk, so renaming one makes existing
 * installs fall back to the getter's default.
 */
private const val IS_FIRST_START_PREF_KEY = "IS_FIRST_START_PREF_KEY"
private const val IS_NEW_MEASUREMENT_TIPS_SHOWED_PREF_KEY = "IS_NEW_MEASUREMENT_TIPS_SHOWED_PREF_KEY"
private const val IS_NEW_SUMMARY_TABS_TIPS_SHOWED_PREF_KEY = "IS_NEW_SUMMARY_TABS_TIPS_SHOWED_PREF_KEY"
private const val IS_ADD_BLOOD_PRESSURE_TIPS_SHOWED_PREF_KEY = "IS_ADD_BLOOD_PRESSURE_TIPS_SHOWED_PREF_KEY"
private const val IS_TRACK_FULL_STATISTICS_TIPS_SHOWED_PREF_KEY = "IS_TRACK_FULL_STATISTICS_TIPS_SHOWED_PREF_KEY"
private const val IS_INSIGHTS_TABS_TIPS_SHOWED_PREF_KEY = "IS_INSIGHTS_TABS_TIPS_SHOWED_PREF_KEY"
private const val IS_TRY_BEST_RECIPES_TIPS_SHOWED_PREF_KEY = "IS_TRY_BEST_RECIPES_TIPS_SHOWED_PREF_KEY"
private const val IS_TRY_TO_RELAX_TIPS_SHOWED_PREF_KEY = "IS_TRY_TO_RELAX_TIPS_SHOWED_PREF_KEY"
private const val IS_LEARN_ABOUT_HEALTH_TIPS_SHOWED_PREF_KEY = "IS_LEARN_ABOUT_HEALTH_TIPS_SHOWED_PREF_KEY"
private const val IS_PREMIUM_ACCESS_TIPS_SHOWED_PREF_KEY = "IS_PREMIUM_ACCESS_TIPS_SHOWED_PREF_KEY"
private const val IS_SET_REMINDERS_TIPS_SHOWED_PREF_KEY = "IS_SET_REMINDERS_TIPS_SHOWED_PREF_KEY"
private const val IS_NOTIFICATIONS_TIPS_SHOWED_PREF_KEY = "IS_NOTIFICATIONS_TIPS_SHOWED_PREF_KEY"
// Stored under the same key as the notifications tips flag
private const val IS_NOTIFICATIONS_ONBOARDING_SHOWED_PREF_KEY = "IS_NOTIFICATIONS_TIPS_SHOWED_PREF_KEY"
private const val REMINDER_TYPE_1_HOUR_AFTER_FIRST_SESSION_COUNT_PREF = "REMINDER_TYPE_1_HOUR_AFTER_FIRST_SESSION_COUNT_PREF"
private const val REMINDER_TYPE_EVERY_DAY_SHOWN_PREF = "REMINDER_TYPE_EVERY_DAY_SHOWN_PREF"

/**
 * Needs only a Context to open the preferences file and has no other state.
 */
class ShPreferences(context: Context) {

    /**
     * MODE_PRIVATE keeps the file readable only by this app. The name "blood_app_prefs" must stay
     * the same, or earlier saved values are no longer found.
     */
    private val mPrefs: SharedPreferences = context.getSharedPreferences("blood_app_prefs", Context.MODE_PRIVATE)

    /**
     * Defaults to true when nothing is stored, so a fresh install reports a first start until a
     * caller sets it to false.
     */
    var isFirstStart: Boolean
        get() = mPrefs.getBoolean(IS_FIRST_START_PREF_KEY, true)
        set(value) {
            // apply() returns before the disk write ends, but a getter called right after already
            // sees the new value.
            mPrefs.edit().putBoolean(IS_FIRST_START_PREF_KEY, value).apply()
        }

    /**
     * Every tip flag defaults to false, meaning the tip has not been shown until a caller sets it.
     */
    var isNewMeasurementTipsShowed: Boolean
        get() = mPrefs.getBoolean(IS_NEW_MEASUREMENT_TIPS_SHOWED_PREF_KEY, false)
        set(value) = mPrefs.edit().putBoolean(IS_NEW_MEASUREMENT_TIPS_SHOWED_PREF_KEY, value).apply()
    
    var isSummaryTabsTipsShowed: Boolean
        get() = mPrefs.getBoolean(IS_NEW_SUMMARY_TABS_TIPS_SHOWED_PREF_KEY, false)
        set(value) = mPrefs.edit().putBoolean(IS_NEW_SUMMARY_TABS_TIPS_SHOWED_PREF_KEY, value).apply()

    var isAddBloodPressureTipsShowed: Boolean
        get() = mPrefs.getBoolean(IS_ADD_BLOOD_PRESSURE_TIPS_SHOWED_PREF_KEY, false)
        set(value) = mPrefs.edit().putBoolean(IS_ADD_BLOOD_PRESSURE_TIPS_SHOWED_PREF_KEY, value).apply()

    var isTrackFullStatisticsTipsShowed: Boolean
        get() = mPrefs.getBoolean(IS_TRACK_FULL_STATISTICS_TIPS_SHOWED_PREF_KEY, false)
        set(value) = mPrefs.edit().putBoolean(IS_TRACK_FULL_STATISTICS_TIPS_SHOWED_PREF_KEY, value).apply()

    var isInsightsTabsTipsShowed: Boolean
        get() = mPrefs.getBoolean(IS_INSIGHTS_TABS_TIPS_SHOWED_PREF_KEY, false)
        set(value) = mPrefs.edit().putBoolean(IS_INSIGHTS_TABS_TIPS_SHOWED_PREF_KEY, value).apply()

    var isTryBestRecipesTipsShowed: Boolean
        get() = mPrefs.getBoolean(IS_TRY_BEST_RECIPES_TIPS_SHOWED_PREF_KEY, false)
        set(value) = mPrefs.edit().putBoolean(IS_TRY_BEST_RECIPES_TIPS_SHOWED_PREF_KEY, value).apply()

    var isTryToRelaxTipsShowed: Boolean
        get() = mPrefs.getBoolean(IS_TRY_TO_RELAX_TIPS_SHOWED_PREF_KEY, false)
        set(value) = mPrefs.edit().putBoolean(IS_TRY_TO_RELAX_TIPS_SHOWED_PREF_KEY, value).apply()

    var isLearnAboutHealthTipsShowed: Boolean
        get() = mPrefs.getBoolean(IS_LEARN_ABOUT_HEALTH_TIPS_SHOWED_PREF_KEY, false)
        set(value) = mPrefs.edit().putBoolean(IS_LEARN_ABOUT_HEALTH_TIPS_SHOWED_PREF_KEY, value).apply()

    var isPremiumAccessTipsShowed: Boolean
        get() = mPrefs.getBoolean(IS_PREMIUM_ACCESS_TIPS_SHOWED_PREF_KEY, false)
        set(value) = mPrefs.edit().putBoolean(IS_PREMIUM_ACCESS_TIPS_SHOWED_PREF_KEY, value).apply()

    var isSetRemindersTipsShowed: Boolean
        get() = mPrefs.getBoolean(IS_SET_REMINDERS_TIPS_SHOWED_PREF_KEY, false)
        set(value) = mPrefs.edit().putBoolean(IS_SET_REMINDERS_TIPS_SHOWED_PREF_KEY, value).apply()

    var isNotificationsTipsShowed: Boolean
        get() = mPrefs.getBoolean(IS_NOTIFICATIONS_TIPS_SHOWED_PREF_KEY, false)
        set(value) = mPrefs.edit().putBoolean(IS_NOTIFICATIONS_TIPS_SHOWED_PREF_KEY, value).apply()

    /**
     * Because this key is the same as the notifications tips key, setting either property changes
     * what both getters return.
     */
    var isNotificationsOnboardingShowed: Boolean
        get() = mPrefs.getBoolean(IS_NOTIFICATIONS_ONBOARDING_SHOWED_PREF_KEY, false)
        set(value) = mPrefs.edit().putBoolean(IS_NOTIFICATIONS_TIPS_SHOWED_PREF_KEY, value).apply()

    /**
     * The value is kept under the key named REMINDER_TYPE_1_HOUR_AFTER_FIRST_SESSION_COUNT_PREF
     * and reads as 0 when nothing is saved.
     */
    var lastShownReminderId: Int
        get() = mPrefs.getInt(REMINDER_TYPE_1_HOUR_AFTER_FIRST_SESSION_COUNT_PREF, 0)
        set(value) {
            mPrefs.edit().putInt(REMINDER_TYPE_1_HOUR_AFTER_FIRST_SESSION_COUNT_PREF, value).apply()
        }

    /**
     * Is true only on the calendar day the flag was set. A date stored yesterday reads as false
     * today without any write.
     */
    var isReminderEveryDayShownToday: Boolean
        get() {
            val value = mPrefs.getString(REMINDER_TYPE_EVERY_DAY_SHOWN_PREF, null)
            // A missing string gives false through the elvis, and otherwise the parsed date is
            // compared with LocalDate.now() in the device's default time zone.
            return value?.requireNotEmpty()?.toLocalDate()?.let { it == LocalDate.now() } ?: false
        }
        set(value) {
            // Passing null to putString removes the key, so clearing the flag makes the getter
            // fall back to false.
            val stringValue = if (value) LocalDate.now().toStringForm() else null
            mPrefs.edit().putString(REMINDER_TYPE_EVERY_DAY_SHOWN_PREF, stringValue).apply()
        }
}
