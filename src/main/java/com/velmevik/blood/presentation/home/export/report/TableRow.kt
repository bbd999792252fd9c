/*
 * Holds one table row as a list of cell strings, typed as a MeasurementTableRow.
 */
package com.velmevik.blood.presentation.home.export.report

data class TableRow(val cells: List<String>) : MeasurementTableRow() {
}
