/*
 * Sets up a CameraX pipeline as soon as the object is built. Once the provider future completes,
 * it binds the back camera, on the main executor, with a preview, an ImageCapture set to flash
 * mode and a 176x144 ImageAnalysis. It also turns the torch on where a flash unit exists. Each
 * analyzed frame is reduced to an average RGB through ProcessingSupport and passed to the one
 * registered RedAverageListener. The preview is created up front, so a surface can be attached
 * before binding finishes. release unbinds everything and shuts down the analysis executor, which
 * leaves the instance unusable afterwards.
 */
package com.velmevik.pulse.camera

import android.content.Context
import android.util.Log
import android.util.Size
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.velmevik.pulse.processing.ProcessingSupport
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class CameraX(
    private val context: Context,
    private val processingSupport: ProcessingSupport,
    private val lifecycleOwner: LifecycleOwner
) : CameraSupport {

    /**
     * Holds a single listener; each call to addRedAverageListener replaces it, and it is read from
     * the analyzer thread.
     */
    private var mRedAverageListener: RedAverageListener? = null
    /**
     * The analyzer runs on this single thread, so listener callbacks arrive here rather than on
     * the main thread.
     */
    private val cameraExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    private val preview = Preview.Builder().build()

    init {
        startCamera()
    }

    private fun startCamera() {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(context)
        // Add a listener to the provider future to run code on the main thread
        cameraProviderFuture.addListener({
            // Get the camera provider from the future
            val cameraProvider = cameraProviderFuture.get()
            // Select the default back camera
            val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
            // Create an ImageCapture configured to use the flash
            val imageCapture = ImageCapture.Builder()
                .setFlashMode(ImageCapture.FLASH_MODE_ON)
                .build()
            // Create a low-resolution ImageAnalysis that feeds frames to InnerAnalyzer
            val imageAnalyzer = ImageAnalysis.Builder()
                .setTargetResolution(
                    Size(176, 144)
                )
                .build().apply {
                    // Binding goes to lifecycleOwner, so frames flow only while that owner is at
                    // least started.
                    setAnalyzer(cameraExecutor, InnerAnalyzer())
                }
            try {
                // Unbind all use cases to ensure only the desired use cases are bound
                cameraProvider.unbindAll()
                // Bind the selected camera and use cases to the camera provider
                val camera = cameraProvider.bindToLifecycle(
                    lifecycleOwner, cameraSelector, preview, imageCapture, imageAnalyzer
                )
                // The torch is switched on only when the camera reports a flash unit; otherwise
                // frames are captured unlit.
                if (camera.cameraInfo.hasFlashUnit()) {
                    camera.cameraControl.enableTorch(true)
                }
            } catch (e: Exception) {
                // A binding failure is only logged, and then no frames ever reach the listener.
                Log.e(TAG, "Use case binding failed", e)
            }
        }, ContextCompat.getMainExecutor(context))
    }

    override fun release() {
        // get() blocks until the provider is available.
        ProcessCameraProvider.getInstance(context).get().apply {
            unbindAll()
        }
        cameraExecutor.shutdown()
    }

    override fun addRedAverageListener(callBack: RedAverageListener) {
        this.mRedAverageListener = callBack
    }

    override fun setPreviewSurfaceProvider(surfaceProvider: Preview.SurfaceProvider) {
        preview.setSurfaceProvider(surfaceProvider)
    }

    private inner class InnerAnalyzer : ImageAnalysis.Analyzer {

        override fun analyze(imageProxy: ImageProxy) {
            // A proxy without an image is skipped, but it is still closed below.
            imageProxy.image?.let { image ->
                if (mRedAverageListener != null) {
                    // Conversion is skipped entirely while no listener is registered; the clone of
                    // yuvToNv's result is what gets averaged.
                    val rgbAvg = processingSupport.yuvToNv(image).clone()
                        .let { processingSupport.yuvSpToRGBAvg(it, image.width, image.height) }
                    mRedAverageListener?.onPreviewCount(rgbAvg)
                }
                image.close()
            }
            // The proxy has to be closed before ImageAnalysis will deliver the next frame.
            imageProxy.close()
        }
    }

    companion object {
        private const val TAG = "CameraX"
    }
}
