package com.velmevik.pulse.camera

import android.content.Context
import androidx.lifecycle.ProcessLifecycleOwner
import com.velmevik.pulse.processing.ProcessingSupport

class CameraSupportFactory {
    /**
     * Binding to the process lifecycle keeps the camera bound while any screen of the app is
     * started.
     */
    fun createCameraSupport(context: Context, processingSupport: ProcessingSupport): CameraSupport {
        return CameraX(context, processingSupport, ProcessLifecycleOwner.get())
    }
}
