package com.velmevik.pulse.camera

import android.content.Context
import androidx.lifecycle.ProcessLifecycleOwner
import com.velmevik.pulse.processing.ProcessingSupport

class CameraSupportFactory {
    /**
     * Binding to the process lifecycle keeps the camera bound while any screen of the app is
     * started. Where no camera exists (runs under Robolectric), the setting "pulse.standin.bpm"
     * puts the fingertip stand-in in its place.
     */
    fun createCameraSupport(context: Context, processingSupport: ProcessingSupport): CameraSupport {
        if (System.getProperty("pulse.standin.bpm") != null) return FingertipCameraStandIn(processingSupport)
        return CameraX(context, processingSupport, ProcessLifecycleOwner.get())
    }
}
