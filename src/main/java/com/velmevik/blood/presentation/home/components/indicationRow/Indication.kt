package com.velmevik.blood.presentation.home.components.indicationRow

import androidx.compose.ui.graphics.Color

/**
 * One result kind with its count and colour.
 */
data class Indication(
    val nameResId: Int,
    val count: Int,
    val color: Color
)
