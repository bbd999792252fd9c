/*
 * Keeps the user's profile, unit choices and per-type measurement counters in a Preferences
 * DataStore file named "userData", and reports whether notifications may be posted. Read-side
 * properties and functions map the shared data flow to single keys and supply a default when a key
 * is absent. Every write goes through savePref, which runs one DataStore edit outside the caller's
 * cancellation and logs any failure. At construction, collectors on a private IO scope start
 * copying the stored counters and first-measure flag into plain properties, so code that cannot
 * suspend can read recent values.
 */
package com.velmevik.blood.data.user

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.velmevik.blood.domain.user.Gender
import com.velmevik.blood.presentation.utils.asVMStateFlow
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class UserPreferences(private val context: Context) {

    companion object {
        /**
         * Absent means the profile is still required: isProfileRequired falls back to true until
         * setProfileComplete writes false.
         */
        internal val isProfileRequiredKey = booleanPreferencesKey("isProfileRequired")

        /**
         * Holds Gender.ordinal, so reordering the Gender enum changes what already stored numbers
         * mean.
         */
        internal val genderKey = intPreferencesKey("gender")

        internal val birthdayKey = longPreferencesKey("birthday")

        /**
         * Absent means metric, since isMetricHeightUnits defaults to true; the weight flag below
         * works the same way.
         */
        internal val isMetricHeightMeasureUnitsKey =
            booleanPreferencesKey("isMetricHeightMeasureUnits")

        internal val heightKey = intPreferencesKey("height")

        internal val isMetricWeightMeasureUnitsKey =
            booleanPreferencesKey("isMetricWeightMeasureUnits")

        internal val weightKey = intPreferencesKey("weight")

        /**
         * Counters written only by the increase functions, each adding one inside a single edit.
         */
        internal val hrMeasureCountKey = intPreferencesKey("hrMeasureCountKey")
        internal val bloodPressureMeasureCountKey = intPreferencesKey("bloodPressureMeasureCountKey")
        internal val bloodOxygenMeasureCountKey =
            intPreferencesKey("bloodOxygenMeasureCountKey")
        internal val temperatureMeasureCountKey = intPreferencesKey("temperatureMeasureCountKey")

        /**
         * Set to true by the blood pressure, blood oxygen and temperature increments;
         * increaseHrMeasureCount leaves it untouched.
         */
        internal val isFirstMeasureAddedKey = booleanPreferencesKey("isFirstMeasureAddedKey")

        /**
         * Default for absent counts, height and weight, so a stored 0 reads the same as a value
         * never saved.
         */
        const val Undefined = 0
    }

    /**
     * The delegate builds the DataStore for the "userData" file on first access through this
     * context.
     */
    private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "userData")

    /**
     * Although lazy, it is touched during construction, because the flow initializers below read
     * dataStore.data.
     */
    private val dataStore by lazy { context.dataStore }

    // Last values seen on the corresponding flows, kept up to date by the collectors below
    var hrMeasureCount = 0
        internal set
    var bloodPressureMeasureCount = 0
        internal set
    var bloodOxygenMeasureCount = 0
        internal set
    var temperatureMeasureCount = 0
        internal set
    var isFirstMeasureAdded = false
        internal set

    /**
     * SupervisorJob keeps one failing collector from cancelling the others, and the handler logs
     * the exception of a launch that fails.
     */
    private val ioJob = SupervisorJob()
    private val exceptionHandler =
        CoroutineExceptionHandler { _, e -> Timber.e(e, "UserPreferences-TAG, ioScope") }
    private val ioScope = CoroutineScope(Dispatchers.IO + ioJob + exceptionHandler)

    /**
     * Initializers run top to bottom, so ioScope must be declared above this flow; the collector
     * launched here starts at construction and copies each count into hrMeasureCount.
     */
    private val hrMeasureCountFlow = dataStore.data
        .map { preferences -> preferences[hrMeasureCountKey] ?: Undefined }
        .asVMStateFlow(Undefined, ioScope)
        .also {
            ioScope.launch {
                // collectLatest cancels a block still running when a newer value arrives, which
                // costs nothing here because the block only logs and assigns.
                it.collectLatest { measureCount ->
                    Timber.d("UserPreferences-TAG hrMeasureCount: $measureCount")
                    hrMeasureCount = measureCount
                }
            }
        }

    private val bloodPressureMeasureCountFlow = dataStore.data
        .map { preferences -> preferences[bloodPressureMeasureCountKey] ?: Undefined }
        .asVMStateFlow(Undefined, ioScope)
        .also {
            ioScope.launch {
                it.collectLatest { measureCount ->
                    Timber.d("UserPreferences-TAG bloodPressureMeasureCount: $measureCount")
                    bloodPressureMeasureCount = measureCount
                }
            }
        }

    private val bloodOxygenMeasureCountFlow = dataStore.data
        .map { preferences -> preferences[bloodOxygenMeasureCountKey] ?: Undefined }
        .asVMStateFlow(Undefined, ioScope)
        .also {
            ioScope.launch {
                it.collectLatest { measureCount ->
                    Timber.d("UserPreferences-TAG bloodOxygenMeasureCount: $measureCount")
                    bloodOxygenMeasureCount = measureCount
                }
            }
        }

    private val temperatureMeasureCountFlow = dataStore.data
        .map { preferences -> preferences[temperatureMeasureCountKey] ?: Undefined }
        .asVMStateFlow(Undefined, ioScope)
        .also {
            ioScope.launch {
                it.collectLatest { measureCount ->
                    Timber.d("UserPreferences-TAG temperatureMeasureCount: $measureCount")
                    temperatureMeasureCount = measureCount
                }
            }
        }

    /**
     * Unlike the counters, this maps dataStore.data directly, without asVMStateFlow, and collects
     * it with false as the default.
     */
    private val isFirstMeasureAddedFlow = dataStore.data
        .map { preferences -> preferences[isFirstMeasureAddedKey] ?: false }
        .also {
            ioScope.launch {
                it.collectLatest { firstMeasureAdded ->
                    Timber.d("UserPreferences-TAG isFirstMeasureAdded: $firstMeasureAdded")
                    isFirstMeasureAdded = firstMeasureAdded
                }
            }
        }

    /**
     * A new install has no key, so this reports true and the profile stays required until
     * setProfileComplete runs.
     */
    fun isProfileRequired() = dataStore.data.map { preferences -> preferences[isProfileRequiredKey] ?: true }
    /**
     * Undefined when no gender is stored.
     */
    val gender: Flow<Gender> = GenderFlow(dataStore.data)
    /**
     * Null when no birthday has been saved.
     */
    val birthday: Flow<Long?> = BirthdayFlow(dataStore.data)

    val isMetricHeightUnits = dataStore.data.map { preferences -> preferences[isMetricHeightMeasureUnitsKey] ?: true }
    /**
     * Yields Undefined (0) when no height has been saved; weight below behaves the same.
     */
    val height = dataStore.data.map { preferences -> preferences[heightKey] ?: Undefined }

    val isMetricWeightUnits = dataStore.data.map { preferences -> preferences[isMetricWeightMeasureUnitsKey] ?: true }
    val weight = dataStore.data.map { preferences -> preferences[weightKey] ?: Undefined }

    /**
     * Reading and writing inside one edit makes the increment atomic, so concurrent calls cannot
     * both write the same total: an absent key reads as 0 and is stored as 1, and a stored 4
     * becomes 5.
     */
    suspend fun increaseHrMeasureCount() {
        savePref { mutablePreferences ->
            val currentHrMeasureCount =
                mutablePreferences[hrMeasureCountKey] ?: Undefined
            mutablePreferences[hrMeasureCountKey] = currentHrMeasureCount + 1
        }
    }

    suspend fun increaseBloodPressureMeasureCount() {
        savePref { mutablePreferences ->
            val currentCount = mutablePreferences[bloodPressureMeasureCountKey] ?: Undefined
            mutablePreferences[bloodPressureMeasureCountKey] = currentCount + 1
            // The flag is written in the same edit as the new count: a nested edit would throw.
            mutablePreferences[isFirstMeasureAddedKey] = true
        }
    }

    /**
     * Like the blood pressure counter, this sets the first-measure flag in the same edit as the
     * count.
     */
    suspend fun increaseBloodOxygenMeasureCount() {
        savePref { mutablePreferences ->
            val currentCount =
                mutablePreferences[bloodOxygenMeasureCountKey] ?: Undefined
            mutablePreferences[bloodOxygenMeasureCountKey] = currentCount + 1
            mutablePreferences[isFirstMeasureAddedKey] = true
        }
    }

    suspend fun increaseTemperatureMeasureCount() {
        savePref { mutablePreferences ->
            val currentCount =
                mutablePreferences[temperatureMeasureCountKey] ?: Undefined
            mutablePreferences[temperatureMeasureCountKey] = currentCount + 1
            mutablePreferences[isFirstMeasureAddedKey] = true
        }
    }


    /**
     * Writes false, which flips isProfileRequired from its default of true.
     */
    suspend fun setProfileComplete() {
        Timber.d("UserPreferences-TAG setProfileComplete()")
        savePref { mutablePreferences -> mutablePreferences[isProfileRequiredKey] = false }
    }

    suspend fun saveGender(gender: Gender) {
        Timber.d("UserPreferences-TAG saveGender() gender: $gender")
        savePref { mutablePreferences -> mutablePreferences[genderKey] = gender.ordinal }
    }

    suspend fun updateBirthday(newBirthDay: Long) {
        Timber.d("UserPreferences-TAG saveBirthday() newBirthDay: $newBirthDay")
        savePref { mutablePreferences -> mutablePreferences[birthdayKey] = newBirthDay }
    }

    /**
     * Reads the current flag with first(), then writes its negation in a separate edit: with the
     * key absent it reads true, stores false and returns false.
     */
    suspend fun toggleHeightMeasureUnits(): Boolean {
        val shouldBeMetric = !isMetricHeightUnits.first()
        savePref { mutablePreferences ->
            mutablePreferences[isMetricHeightMeasureUnitsKey] = shouldBeMetric
        }
        return shouldBeMetric
    }

    suspend fun saveHeight(value: Int) {
        Timber.d("UserPreferences-TAG saveHeight() value: $value")
        savePref { mutablePreferences ->
            mutablePreferences[heightKey] = value
        }
    }

    /**
     * Same steps as toggleHeightMeasureUnits, applied to the weight units flag.
     */
    suspend fun toggleWeightMeasureUnits(): Boolean {
        val shouldBeMetric = !isMetricWeightUnits.first()
        savePref { mutablePreferences ->
            mutablePreferences[isMetricWeightMeasureUnitsKey] = shouldBeMetric
        }
        return shouldBeMetric
    }

    suspend fun saveWeight(value: Int) {
        Timber.d("UserPreferences-TAG saveWeight() value: $value")
        savePref { mutablePreferences ->
            mutablePreferences[weightKey] = value
        }
    }

    /**
     * Any failure is logged and swallowed, so callers cannot tell whether the write took effect.
     * The write is not cancelled with its caller: a step saves and leaves at once, and leaving
     * clears its ViewModel's scope.
     */
    private suspend fun savePref(transform: suspend (MutablePreferences) -> Unit): Unit = withContext(NonCancellable) {
        try {
            // DataStore applies the transform to a mutable copy and commits the whole result, so
            // if transform throws, none of its changes are stored.
            dataStore.edit { mutablePreferences ->
                transform(mutablePreferences)
            }
        } catch (ex: Throwable) {
            // The failure ends here; the caller returns normally as though the save had succeeded.
            Timber.e(ex, "UserPreferences-TAG, savePref() Can not update user data")
        }
    }

    // Notifications
    fun isNotificationsPermissionGranted(): Boolean =
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            // POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU), so on
            // older versions it is treated as granted.
            true
        } else {
            // On Android 13 and later the answer is the current grant state, which the user can
            // change at any time, so callers should check again rather than cache it.
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        }

}
