/*
 * Pairs one integer y value with the color used to draw it.
 */
package com.velmevik.blood.presentation.home.components.chart

import androidx.compose.ui.graphics.Color

data class Point(val y: Int, val color: Color)
