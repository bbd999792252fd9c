// Stand-in for the device camera (what CameraX gives on a phone), for runs under Robolectric where no
// camera exists. It sits behind the project's own seam, CameraSupport: about 30 times a second, on its
// own thread and by the wall clock, it builds an NV21 frame of a fingertip lit red by the torch whose
// brightness beats at a rate read from the system property "pulse.standin.bpm" (default 72), reduces it
// with the project's ProcessingSupport.yuvSpToRGBAvg and hands the average to the listener
// (CameraPulseMeasurer), which computes the pulse. "pulse.standin.finger=false" gives frames of an
// uncovered lens instead (no finger). As with a real user, the finger covers the lens only a second
// after the camera starts, once the screen listens for it. There is no preview.
package com.velmevik.pulse.camera

import androidx.camera.core.Preview
import com.velmevik.pulse.processing.ProcessingSupport
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.math.PI
import kotlin.math.sin

class FingertipCameraStandIn(private val processingSupport: ProcessingSupport) : CameraSupport {

    private var redAverageListener: RedAverageListener? = null
    private val frameExecutor = Executors.newSingleThreadScheduledExecutor()
    private val startedAt = System.currentTimeMillis()

    init {
        frameExecutor.scheduleAtFixedRate({ deliverFrame() }, 0, 33, TimeUnit.MILLISECONDS)
    }

    override fun addRedAverageListener(callBack: RedAverageListener) {
        redAverageListener = callBack
    }

    override fun setPreviewSurfaceProvider(surfaceProvider: Preview.SurfaceProvider) {}

    override fun release() {
        frameExecutor.shutdownNow()
    }

    private fun deliverFrame() {
        val listener = redAverageListener ?: return
        val bpm = System.getProperty("pulse.standin.bpm", "72").toDouble()
        val finger = System.getProperty("pulse.standin.finger", "true").toBoolean() &&
            System.currentTimeMillis() - startedAt >= 1_000
        val beats = System.currentTimeMillis() / 60_000.0 * bpm
        // Y 68..116 with U 110, V 200 decodes to red 175..231, green and blue below 100: a lit
        // fingertip. Y 120 with neutral chroma is a grey, uncovered lens.
        val (y, u, v) = if (finger) Triple(92 + (24 * sin(2 * PI * beats)).toInt(), 110, 200) else Triple(120, 128, 128)
        val frame = ByteArray(WIDTH * HEIGHT * 3 / 2)
        frame.fill(y.toByte(), 0, WIDTH * HEIGHT)
        for (i in WIDTH * HEIGHT until frame.size step 2) {
            frame[i] = v.toByte()
            frame[i + 1] = u.toByte()
        }
        listener.onPreviewCount(processingSupport.yuvSpToRGBAvg(frame, WIDTH, HEIGHT))
    }

    private companion object {
        const val WIDTH = 176
        const val HEIGHT = 144
    }
}
