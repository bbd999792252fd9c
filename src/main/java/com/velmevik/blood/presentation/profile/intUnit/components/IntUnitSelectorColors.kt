/*
 * Bundles the placeholder, text and shadow colors for an integer-unit selector.
 */
package com.velmevik.blood.presentation.profile.intUnit.components

import androidx.compose.ui.graphics.Color

data class IntUnitSelectorColors(
    val placeHolder: Color,
    val shadows: List<Color>,
    val text: Color
)
