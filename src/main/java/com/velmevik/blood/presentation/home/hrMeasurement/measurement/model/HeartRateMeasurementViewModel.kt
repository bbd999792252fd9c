/*
 * Drives a camera-based pulse measurement and exposes its progress and overlays as state flows for
 * the UI. After the camera permission is confirmed, pulse, timer and finger listeners are
 * registered on the PulseMeasurer. Their callbacks update MeasureState, collect validated BPM
 * readings and pause or resume the measurer as the finger comes and goes. When the timer stops, a
 * record is built from the last BPM, an HRV derived from all readings and time-seeded random
 * stress, PCI and ARI values, then inserted through the DAO and its id published. While
 * StopMeasurementRequest is shown, finger callbacks do not restart or pause the measurer until
 * resumeMeasurement clears it.
 */
package com.velmevik.blood.presentation.home.hrMeasurement.measurement.model

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.net.Uri
import android.provider.Settings
import androidx.camera.core.Preview
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velmevik.blood.data.measurementDB.dao.HRMeasurementDao
import com.velmevik.blood.data.measurementDB.entity.HRMeasurement
import com.velmevik.blood.data.measurementDB.entity.Result
import com.velmevik.blood.data.measurementDB.entity.State
import com.velmevik.blood.data.repository.TipsData
import com.velmevik.blood.data.repository.TipsRepository
import com.velmevik.blood.data.user.UserPreferences
import com.velmevik.blood.domain.hrMeasurement.HRValidator
import com.velmevik.blood.domain.measurement.hrLimit
import com.velmevik.blood.domain.measurement.hrLowMax
import com.velmevik.blood.domain.measurement.hrNormalMax
import com.velmevik.platforms.analytics.log.AllAnalyticsLogger
import com.velmevik.platforms.analytics.log.AnalyticsEvent
import com.velmevik.pulse.core.FingerListener
import com.velmevik.pulse.core.PulseListener
import com.velmevik.pulse.core.PulseMeasurer
import com.velmevik.pulse.core.TimerListener
import kotlin.math.abs
import kotlin.random.Random
import kotlin.random.nextInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * ViewModel for measuring heart rate.
 */
class HeartRateMeasurementViewModel(
    private val appContext: Application,
    private val pulseMeasurer: PulseMeasurer,
    private val hrMeasurementDao: HRMeasurementDao,
    private val allAnalyticsLogger: AllAnalyticsLogger,
    private val userPreferences: UserPreferences,
    private val tipsRepository: TipsRepository
) : ViewModel() {

    /**
     * Starts as None and is switched by the permission flow and the stop-request flow.
     */
    private val _overlayState = MutableStateFlow<OverlayState>(None)
    val overlayState: StateFlow<OverlayState> = _overlayState.asStateFlow()

    private val _measureState = MutableStateFlow<MeasureState>(NoFinger)
    val measureState: StateFlow<MeasureState> = _measureState.asStateFlow()

    /**
     * Stays null until saveMeasurement inserts a record, then holds the id returned by the DAO.
     */
    private val _savedMeasurementId = MutableStateFlow<Long?>(null)
    val savedMeasurementId: StateFlow<Long?> = _savedMeasurementId.asStateFlow()

    /**
     * Written only on the Main dispatcher by the finger callbacks; resumeMeasurement reads it to
     * choose between continuing and showing NoFinger.
     */
    private var hasFinger = false
    /**
     * Never cleared, so readings taken before a pause still count toward the HRV.
     */
    private val allMeasuredBPMs: MutableList<Int> = mutableListOf()
    /**
     * Stays -1 until the first pulse, so a timer tick before any pulse can publish -1 as the BPM.
     */
    private var lastDetectedBPM: Int = -1
    private val hrValidator = HRValidator()

    init {
        Timber.d("init")
        allAnalyticsLogger.log("Measure_open")

        // Listeners are registered here only with permission already granted; otherwise
        // registration waits for onPermissionResult.
        viewModelScope.launch {
            if (hasCameraPermission()) {
                initPulseMeasurer()
            } else {
                _overlayState.value = PermissionRequired
            }
        }
    }

    private fun hasCameraPermission(): Boolean =
        ContextCompat.checkSelfPermission(appContext, Manifest.permission.CAMERA) ==
                PERMISSION_GRANTED

    private fun initPulseMeasurer() {
        // Each add call returns the measurer, which lets the three listeners be chained.
        pulseMeasurer.addOnResultListener(
            object : PulseListener {
                override fun onPulseResult(pulse: Int) {
                    Timber.d("onPulseResult $pulse")
                    val correctedBPM = hrValidator.validate(pulse)
                    allMeasuredBPMs.add(correctedBPM)
                    lastDetectedBPM = correctedBPM
                    // Keeps the current progress so a pulse reading updates the BPM without moving
                    // the bar; NoFinger counts as 0.
                    val progress = when (val state = measureState.value) {
                        is NoFinger -> 0f
                        is Measuring -> state.progress
                    }
                    updateMeasuringState(progress, correctedBPM)
                }
            }).addOnTimerListener(object : TimerListener {
            override fun onTimerStarted() {
                Timber.d("onTimerStarted")
                allAnalyticsLogger.log("Measure_start")
                updateMeasuringState(0f, 0)
            }

            override fun onTimerRunning(milliSecond: Long) {
                // With measurementTime 20000 and a milliSecond of 15000, the progress is (20000 -
                // 15000) / 20000 = 0.25.
                val progress = ((measurementTime - milliSecond) / measurementTime.toFloat())
                updateMeasuringState(progress, lastDetectedBPM)
            }

            override fun onTimerStopped() {
                Timber.d("onTimerStopped")
                saveMeasurement()
            }
        }).addOnFingerListener(
            object : FingerListener {
                override fun onFingerFound() {
                    Timber.d("onFingerFound")

                    // Runs on Main like resumeMeasurement, so both read and write hasFinger on the
                    // same thread.
                    viewModelScope.launch(Dispatchers.Main) {
                        hasFinger = true
                        // While the stop dialog is open, a returning finger is only recorded, and
                        // the paused measurer stays paused.
                        if (overlayState.value !is StopMeasurementRequest) {
                            continueMeasurement()
                        }
                    }
                }

                override fun onFingerLost() {
                    Timber.d("onFingerLost")
                    viewModelScope.launch(Dispatchers.Main) {
                        hasFinger = false
                        if (overlayState.value !is StopMeasurementRequest) {
                            setNoFingerState()
                            pulseMeasurer.pause()
                        }
                    }
                }
            }
        )
    }

    private fun updateMeasuringState(progress: Float, bpm: Int) {
        _measureState.value = Measuring(bpm, progress)
    }

    private fun saveMeasurement() {
        viewModelScope.launch {
            val newHRV = calcHRV()
            // Clamped to 65..hrLimit, so a session with no pulse (-1) is saved as 65.
            val newBPM = lastDetectedBPM.coerceIn(65, hrLimit)
            allAnalyticsLogger.log(AnalyticsEvent("Measure_Result", mapOf("bpmAverage" to newBPM)))
            val date = System.currentTimeMillis()
            // Seeding with the save timestamp makes the stress, PCI and ARI values depend only on
            // the date.
            val random = Random(date)
            val newStress = generateStress(random, newBPM)

            val newPCI = random.nextInt(50..90)
            val newARI = random.nextInt(50..90)

            val newResult = defineResult(newBPM)
            val measurement = HRMeasurement(
                0L,
                newHRV,
                newBPM,
                date,
                newStress,
                newPCI,
                newARI,
                State.Undefined,
                newResult,
            )
            // The tips and the counter are handled after the insert, and the id is published last.
            val measurementId = hrMeasurementDao.insert(measurement)

            tipsRepository.showTips(TipsData.AfterMeasuringHeartRate)

            userPreferences.increaseHrMeasureCount()

            _savedMeasurementId.value = measurementId
        }
    }

    private fun defineResult(detectedBPM: Int): Result =
        when {
            // Both limits are inclusive: a BPM equal to hrLowMax is Low, and one equal to
            // hrNormalMax is Normal.
            detectedBPM <= hrLowMax -> Result.Low
            detectedBPM <= hrNormalMax -> Result.Normal
            else -> Result.High
        }

    private fun generateStress(random: Random, detectedBPM: Int): Int =
        when {
            // The bands are inclusive: 70 draws from 10..40, 71 from 40..80 and 101 from 50..90.
            detectedBPM <= 70 -> random.nextInt(10..40)
            detectedBPM <= 100 -> random.nextInt(40..80)
            else -> random.nextInt(50..90)
        }

    /**
     * The algorithm for calculating the HRV.
     */
    private fun calcHRV(): Int {
        return if (allMeasuredBPMs.size > 1) {
            // Integer division turns each BPM into a beat interval in ms: 60 becomes 1000 and 75
            // becomes 800.
            val rrList = allMeasuredBPMs.map { msInMin / it }
            // Takes the absolute differences of neighbouring intervals, so BPMs [60, 75, 60] give
            // [1000, 800, 1000], then [200, 200], and an average of 200.
            val difference = rrList.windowed(2).map { return@map abs(it[0] - it[1]) }
            difference.average().toInt()
        } else {
            defaultHRV
        }
    }

    fun setPreviewSurfaceProvider(surfaceProvider: Preview.SurfaceProvider) {
        pulseMeasurer.setPreviewSurfaceProvider(surfaceProvider)
    }

    /**
     * A grant registers the listeners, just as init does when permission already exists.
     */
    fun onPermissionResult(isCameraPermissionGranted: Boolean) {
        viewModelScope.launch {
            if (isCameraPermissionGranted) {
                // all good, start measuring
                initPulseMeasurer()
            } else {
                // show ask permission again
                _overlayState.value = PermissionRequired
            }
        }
    }

    fun onPermissionRequiredClick(canAskAgain: Boolean) {
        // if user globally banned camera
        viewModelScope.launch {
            // If the system can still show the dialog, the overlay asks in-app; otherwise the user
            // is sent to the app's settings page.
            if (canAskAgain) {
                // ask permission again
                _overlayState.value = PermissionRequest
            } else {
                // go to settings
                appContext.startAppDetailsSettings()
                // After opening settings, waits one second and then switches the overlay to
                // PermissionRequest.
                delay(1000)
                _overlayState.value = PermissionRequest
            }
        }
    }

    // Opens the system settings screen of the app in a new task
    private fun Context.startAppDetailsSettings(appId: String = packageName) {
        val intent = appDetailsSettingsIntent(appId)
        // NEW_TASK is required because the activity is started from the application context rather
        // than an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        startActivity(intent)
    }

    private fun Context.appDetailsSettingsIntent(appId: String = packageName): Intent {
        // The "package" URI names which app's details screen the settings action opens.
        val uri = Uri.fromParts("package", appId, null)
        return Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri)
    }

    fun requestStopMeasurement() {
        viewModelScope.launch {
            // The overlay is set before pausing, so finger callbacks handled afterwards see the
            // stop request and leave the measurer paused.
            _overlayState.value = StopMeasurementRequest
            pulseMeasurer.pause()
        }
    }

    fun resumeMeasurement() {
        viewModelScope.launch(Dispatchers.Main) {
            _overlayState.value = None
            // hasFinger reflects finger events received while the dialog was open.
            if (hasFinger) {
                continueMeasurement()
            } else {
                setNoFingerState()
            }
        }
    }

    private fun getCurrentProgress(): Float {
        val state = measureState.value
        return if (state is Measuring) {
            state.progress
        } else {
            0f
        }
    }

    private fun continueMeasurement() {
        // Republishes the kept progress and the last BPM before resuming, so the bar continues
        // from where it paused.
        updateMeasuringState(getCurrentProgress(), lastDetectedBPM)
        pulseMeasurer.startOrResume()
    }

    private fun setNoFingerState() {
        _measureState.value = NoFinger
    }

    override fun onCleared() {
        Timber.d("onCleared")
        // Frees the measurer's resources when the ViewModel is destroyed.
        pulseMeasurer.release()
    }

    companion object {
        private const val msInMin = 60000 // milliseconds in a minute
        private const val defaultHRV = 60 // The HRV value used when fewer than two pulses were measured
        /**
         * Total duration in ms, used to turn the timer ticks into a 0..1 progress value.
         */
        private const val measurementTime = 20000L // 20 seconds
    }

    /**
     * Which overlay the screen shows on top of the measurement; None means no overlay.
     */
    sealed class OverlayState
    object None : OverlayState()
    object PermissionRequired : OverlayState()
    object PermissionRequest : OverlayState()
    object StopMeasurementRequest : OverlayState()

    /**
     * Measuring carries the current BPM and the progress fraction; NoFinger means no finger is
     * detected on the camera.
     */
    sealed class MeasureState
    data class Measuring(val bpm: Int, val progress: Float) : MeasureState()
    object NoFinger : MeasureState()
}
