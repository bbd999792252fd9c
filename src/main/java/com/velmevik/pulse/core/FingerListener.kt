/*
 * Notified when the colour test starts or stops matching a fingertip.
 */
package com.velmevik.pulse.core

interface FingerListener {
    fun onFingerFound()
    fun onFingerLost()
}
