/*
 * Picks the table-row provider subclass that matches a measurement type and gives each call a new
 * instance bound to the application.
 */
package com.velmevik.blood.data.export.providers.tableRows

import android.app.Application
import com.velmevik.blood.domain.measurement.MeasurementType

class TableRowProviderFactory {

    fun create(
        measurementType: MeasurementType,
        application: Application
    ): MeasurementTableRowProvider = when (measurementType) {
        MeasurementType.HeartRate -> HRTableRowProvider(application)
        MeasurementType.BloodPressure -> BPTableRowProvider(application)
        MeasurementType.BloodOxygen -> BOTableRowProvider(application)
        MeasurementType.Temperature -> TempTableRowProvider(application)
    }
}
