/*
 * Wraps content in a Material 3 theme that always uses the fixed light color scheme and the Inter
 * typography. When a window is passed and the code is not running in a layout preview, it also
 * switches the status and navigation bars to their light appearance.
 */
package com.velmevik.blood.presentation.design.theme

import android.view.Window
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

/**
 * Roles not set here keep the lightColorScheme defaults.
 */
private val ColorScheme = lightColorScheme(
    primary = Primary,
    onPrimary = OnPrimary,

    secondary = Secondary,
    onSecondary = OnSecondary,

    tertiary = Tertiary,

    background = Background,
)

@Composable
fun BloodTheme(
    window: Window? = null,
    content: @Composable () -> Unit
) {
    val view = LocalView.current
    // Use dark icons on the status and navigation bars
    if (!view.isInEditMode && window != null) {
        // SideEffect runs after each successful composition, so the bar flags are applied outside
        // composition and again on every recomposition.
        SideEffect {
            val insetsController = WindowCompat.getInsetsController(window, view)
            insetsController.isAppearanceLightStatusBars = true
            insetsController.isAppearanceLightNavigationBars = true
        }
    }

    MaterialTheme(
        colorScheme = ColorScheme,
        typography = Typography,
        content = content
    )
}
