/*
 * Wraps RemoveBackground in a stored RowScope composable lambda so callers can pass it as row
 * content.
 */
package com.velmevik.blood.presentation.home.settings.notifications

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal val removeBackgroundContent: @Composable() (RowScope.() -> Unit) =
    @Composable { RemoveBackground() }
