/*
 * Receives each reported pulse as whole beats per minute.
 */
package com.velmevik.pulse.core

interface PulseListener {
    fun onPulseResult(pulse: Int)
}
