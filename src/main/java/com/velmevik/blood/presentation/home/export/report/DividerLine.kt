/*
 * A singleton table row kind that carries no data of its own.
 */
package com.velmevik.blood.presentation.home.export.report

object DividerLine : MeasurementTableRow()
