/*
 * Sealed, so every row kind, such as DividerLine, shares this package and module.
 */
package com.velmevik.blood.presentation.home.export.report

sealed class MeasurementTableRow
