package com.velmevik.blood.presentation.home.components.indicationRow

import androidx.compose.ui.graphics.Color

/**
 * Construction is private to this class, so code elsewhere cannot create instances directly.
 */
data class Indication private constructor(
    val nameResId: Int,
    val count: Int,
    val color: Color
)
