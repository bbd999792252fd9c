/*
 * Adds a click handler whose ripple is unbounded, so it spreads past the element's bounds instead
 * of being clipped to them.
 */
package com.velmevik.blood.presentation.utils

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

fun Modifier.clickableBorderless(
    onClick: () -> Unit
) = composed {
    // Remembered inside composed, so each modified element keeps one interaction source across
    // recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    Modifier.clickable(
        interactionSource = interactionSource,
        indication = ripple(
            bounded = false
        ),
        onClick = onClick
    )
}
