/*
 * Registers Koin factories for camera pulse measurement, so each request builds a fresh chain: a
 * Processing instance feeds the CameraSupport created for the application, which feeds a
 * CameraPulseMeasurer, and each is bound to its interface type.
 */
package com.velmevik.blood.data.hrMeasurement

import com.velmevik.pulse.camera.CameraSupport
import com.velmevik.pulse.camera.CameraSupportFactory
import com.velmevik.pulse.core.CameraPulseMeasurer
import com.velmevik.pulse.core.PulseMeasurer
import com.velmevik.pulse.processing.Processing
import com.velmevik.pulse.processing.ProcessingSupport
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.bind
import org.koin.dsl.module

val hrMeasurementModule = module {

    factory { Processing() } bind ProcessingSupport::class
    factory { CameraSupportFactory().createCameraSupport(androidApplication(), get<ProcessingSupport>()) } bind CameraSupport::class
    factory { CameraPulseMeasurer(get<CameraSupport>()) } bind PulseMeasurer::class
}
