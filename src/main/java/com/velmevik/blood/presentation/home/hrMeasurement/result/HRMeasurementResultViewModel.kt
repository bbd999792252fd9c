/*
 * Backs the screen that shows one heart-rate measurement result. It reads the measurement id from
 * the saved navigation arguments and exposes that measurement from the DAO as a state flow. It
 * also runs a notification-permission state machine that starts at Init until defineInitialState
 * reads the stored grant flag. The UI calls requestNotificationsPermission and
 * switchToPermissionReject to move the state on, and onPermissionResult logs an analytics event
 * and settles on Granted or PermissionRejected.
 */
package com.velmevik.blood.presentation.home.hrMeasurement.result

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.velmevik.blood.data.measurementDB.dao.HRMeasurementDao
import com.velmevik.blood.data.user.UserPreferences
import com.velmevik.blood.presentation.common.PostNotificationsPermissionState
import com.velmevik.blood.presentation.utils.asVMStateFlow
import com.velmevik.platforms.analytics.log.AllAnalyticsLogger

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import timber.log.Timber

class HRMeasurementResultViewModel(
    savedStateHandle: SavedStateHandle,
    hrMeasurementDao: HRMeasurementDao,
    private val userPreferences: UserPreferences,
    private val allAnalyticsLogger: AllAnalyticsLogger,
) : ViewModel() {

    /**
     * requireNotNull throws IllegalArgumentException when the "measurementID" argument is absent,
     * so this screen can only be opened with that argument set.
     */
    private val measurementId: Long = requireNotNull(savedStateHandle["measurementID"])

    /**
     * null is passed as the initial value, so observers must handle a missing measurement before
     * the DAO's first emission.
     */
    val measurement = hrMeasurementDao.getById(measurementId).asVMStateFlow(null, viewModelScope)

    private val _permissionState =
        MutableStateFlow<PostNotificationsPermissionState>(PostNotificationsPermissionState.Init)
    val permissionStateSF: StateFlow<PostNotificationsPermissionState> = _permissionState.asStateFlow()

    /**
     * Until this runs, the permission flow stays at Init; it sets Granted or PermissionRequired
     * from the flag stored in userPreferences at call time.
     */
    fun defineInitialState() {
        // Set initial permission state
        val isPermissionGranted = userPreferences.isNotificationsPermissionGranted()
        _permissionState.value =
            if (isPermissionGranted)
                PostNotificationsPermissionState.Granted
            else
                PostNotificationsPermissionState.PermissionRequired
    }

    fun requestNotificationsPermission() {
        _permissionState.value = PostNotificationsPermissionState.PermissionRequest
    }

    fun switchToPermissionReject() {
        _permissionState.value = PostNotificationsPermissionState.PermissionRejected
    }

    fun onPermissionResult(isPermissionGranted: Boolean) {
        Timber.i("$TAG, onPermissionResult()\nisPermissionGranted: $isPermissionGranted")

        // Each result logs exactly one of the two events before the state is updated.
        if (isPermissionGranted) allAnalyticsLogger.log("push_allow")
        else allAnalyticsLogger.log("push_disallow")

        _permissionState.value =
            if (isPermissionGranted)
                PostNotificationsPermissionState.Granted
            else
                PostNotificationsPermissionState.PermissionRejected
    }

    companion object {
        private const val TAG = "HRMeasurementResultViewModel-TAG"
    }
}
