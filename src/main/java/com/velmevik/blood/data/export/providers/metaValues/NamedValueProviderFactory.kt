/*
 * Maps each measurement type to its summary provider. The when has no else branch, so every type
 * must be handled. Only the heart rate and blood pressure providers take the Application, which
 * they use to read unit strings.
 */
package com.velmevik.blood.data.export.providers.metaValues

import android.app.Application
import com.velmevik.blood.domain.measurement.MeasurementType

class NamedValueProviderFactory {
    fun createInstance(measurementType: MeasurementType, application: Application): NamedValueProvider =
        when (measurementType) {
            MeasurementType.HeartRate -> HRNamedValueProvider(application)
            MeasurementType.BloodPressure -> BPNamedValueProvider(application)
            MeasurementType.BloodOxygen -> BONamedValueProvider()
            MeasurementType.Temperature -> TempNamedValueProvider()
        }
}
