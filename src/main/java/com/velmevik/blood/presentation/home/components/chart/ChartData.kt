/*
 * Sealed base type that chart data variants such as DoubleLine extend.
 */
package com.velmevik.blood.presentation.home.components.chart

sealed class ChartData {
}
