/*
 * The top and bottom values of one vertical line, which the drawer multiplies by yValuesGap to get
 * pixels.
 */
package com.velmevik.blood.presentation.home.components.chart

data class VerticalLine(
    val top: Int,
    val bottom: Int
)
