/*
 * Follows the measurement countdown: its start, the remaining milliseconds on each tick, and its
 * stop.
 */
package com.velmevik.pulse.core

interface TimerListener {
    fun onTimerStarted()
    fun onTimerRunning(milliSecond: Long)
    fun onTimerStopped()
}
