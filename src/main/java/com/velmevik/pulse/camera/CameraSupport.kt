/*
 * Camera abstraction covering frame-average callbacks, attaching the preview surface, and
 * teardown.
 */
package com.velmevik.pulse.camera

import androidx.camera.core.Preview

interface CameraSupport {
    fun addRedAverageListener(callBack: RedAverageListener)
    fun setPreviewSurfaceProvider(surfaceProvider: Preview.SurfaceProvider)
    fun release()
}
