/*
 * Controls a timed pulse measurement: start or resume, pause, stop, release, and preview hookup;
 * each add method registers a listener and returns the measurer for chaining.
 */
package com.velmevik.pulse.core

import androidx.camera.core.Preview

interface PulseMeasurer {
    fun startOrResume()
    fun stopPulseCheck()
    fun pause()
    fun release()
    fun isMeasuring(): Boolean
    fun setPreviewSurfaceProvider(surfaceProvider: Preview.SurfaceProvider)
    fun addOnResultListener(pulseListener: PulseListener): PulseMeasurer
    fun addOnFingerListener(fingerListener: FingerListener): PulseMeasurer
    fun addOnTimerListener(timerListener: TimerListener): PulseMeasurer
}
