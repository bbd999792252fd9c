/*
 * Draws three stateless, white-styled player controls: an image button with an unbounded ripple, a
 * slider that only shows progress, and a small time label. Each one applies the caller's modifier
 * and keeps no state except a remembered interaction source.
 */
package com.velmevik.blood.presentation.home.insights.music.player.exoPlayer

import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable
fun PlayerButton(
    modifier: Modifier = Modifier,
    drawableResId: Int,
    onClick: () -> Unit
) {
    // remember keeps the same source across recompositions, so the ripple keeps tracking a press
    // that is still in progress.
    val interactionSource = remember { MutableInteractionSource() }

    // bounded = false lets the ripple spread past the image's bounds instead of being clipped to
    // them.
    val clickableModifier = modifier.clickable(
        indication = ripple(bounded = false),
        interactionSource = interactionSource,
        onClick = onClick
    )

    // The null contentDescription leaves this button without a label for accessibility services.
    Image(
        painter = painterResource(id = drawableResId),
        contentDescription = null,
        modifier = clickableModifier
    )
}

@Composable
fun ProgressSlider(
    modifier: Modifier = Modifier,
    progressToDisplay: Float
) {
    // Slider's default range is 0f to 1f, so progressToDisplay is read as a fraction; for example,
    // 0.25f fills a quarter of the track.
    val colors = SliderDefaults.colors(
        thumbColor = Color.White,
        activeTrackColor = Color.White,
        inactiveTrackColor = Color.White.copy(alpha = 0.4f)
    )

    // Display-only slider: value changes are ignored
    Slider(
        value = progressToDisplay,
        onValueChange = {},
        modifier = modifier,
        colors = colors
    )
}

@Composable
fun Time(
    modifier: Modifier = Modifier,
    text: String
) {
    // FontWeight(400) is the normal weight.
    Text(
        text = text,
        modifier = modifier,
        color = Color.White,
        fontSize = 11.sp,
        fontWeight = FontWeight(400),
        lineHeight = 13.sp
    )
}
