/*
 * Shared layout dimensions: a maximum content width and a four-step padding scale.
 */
package com.velmevik.blood.presentation.design

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

val phoneMaxWidth: Dp = 400.dp

val paddingHuge = 32.dp
val paddingBig = 24.dp
val padding = 16.dp
val paddingSmall = 8.dp
