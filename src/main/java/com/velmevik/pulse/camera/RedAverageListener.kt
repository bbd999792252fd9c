package com.velmevik.pulse.camera

import com.velmevik.pulse.processing.RGB

/**
 * Receives the RGB average of each analysed frame, called on the camera analysis thread.
 */
interface RedAverageListener {
    fun onPreviewCount(rgbAvg: RGB)
}
