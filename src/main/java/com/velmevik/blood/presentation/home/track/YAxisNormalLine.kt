/*
 * Holds an integer y value and the colour to draw it in.
 */
package com.velmevik.blood.presentation.home.track

import androidx.compose.ui.graphics.Color

data class YAxisNormalLine(
    val y: Int,
    val color: Color
)
