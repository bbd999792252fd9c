/*
 * Holds everything MeasurementReport draws for one measurement type, and each field feeds one
 * section of the report.
 */
package com.velmevik.blood.presentation.home.export.report

import com.velmevik.blood.domain.measurement.MeasurementType
import com.velmevik.blood.presentation.home.track.GraphicData

data class MeasurementReportData(
    val measurementType: MeasurementType,
    val namedValues: List<NamedValueData>,
    val graphicData: GraphicData,
    val tableRows: List<MeasurementTableRow>,
)
