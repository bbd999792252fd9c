/*
 * Defines the app's fixed palette as Compose colors written as 0xAARRGGBB values: roles fed to the
 * Material light scheme, surface and outline tones, good, medium and bad status colors, and one
 * color per chart series.
 */
package com.velmevik.blood.presentation.design.theme

import androidx.compose.ui.graphics.Color

/**
 * Kept as a compile-time Long so the same value can serve where a plain constant is needed, while
 * Background wraps it as a Color.
 */
const val BackgroundColorHex = 0xFFFFFFFF

// Light Theme Colors
val Primary = Color(0xFFAEE67F)
val OnPrimary = Color(0xFF000000)
val Secondary = Color(0xFF000000)
val OnSecondary = Color(0xFFFFFFFF)
val Tertiary = Color(0xFF7D5260)

val Background = Color(BackgroundColorHex)
val TipsBackground = Color(0x800D0D0D)
val Neutral = Color(0xFF646363)
val Outline = Color(0xFFE6E6E6)
val Surface = Color(0xFFF4F4F4)

val Good = Color(0xFF51C36B)
val Medium = Color(0xFFF9D967)
val Bad = Color(0xFFEE5A5A)

val NeutralChart = Color(0xFFAFAFAF)
val NeutralChartDash = Color(0xFFE1E1E5)
val HRGraphColor = Color(0xffff8125)
val TopBPColor = Color(0xff28eefb)
val BottomBPColor = Color(0xff28bbfb)
val BOGraphColor = Color(0xff7042c9)
val TempGraphColor = Color(0xff2ec9ad)
val TipsTextColor = Color(0xff252F3D)
