/*
 * Groups report metadata with the list of per-measurement report entries.
 */
package com.velmevik.blood.presentation.home.export.report

data class ReportData(
    val metaData: MetaData,
    val measurementsReportData: List<MeasurementReportData>
)
