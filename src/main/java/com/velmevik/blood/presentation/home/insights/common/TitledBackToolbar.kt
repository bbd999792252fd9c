/*
 * Draws a top bar with a back arrow pinned to the start edge and a title centred across the full
 * width. Both children share one Box, so the title is centred on the whole bar rather than on the
 * space left of the arrow.
 */
package com.velmevik.blood.presentation.home.insights.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.ripple
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.velmevik.blood.R
import com.velmevik.blood.presentation.design.padding

@Composable
fun TitledBackToolbar(
    title: String,
    onBackClick: () -> Unit
) {
    // Modifier order matters here: the outer paddings come first, so the status-bar inset is added
    // inside them. The top gap is therefore padding + 10.dp + the inset height.
    Box(
        modifier = Modifier
            .padding(top = padding)
            .padding(horizontal = padding, vertical = 10.dp)
            .fillMaxWidth()
            .statusBarsPadding(),
        contentAlignment = Alignment.TopStart
    ) {
        // Remembered so the click keeps the same interaction source across recompositions.
        val interactionSource = remember { MutableInteractionSource() }
        // The unbounded ripple spreads as a circle beyond the arrow's bounds instead of being
        // clipped to them.
        Image(
            painter = painterResource(id = R.drawable.ic_arrow_back_24),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.CenterStart)
                .clickable(
                    interactionSource = interactionSource,
                    indication = ripple(bounded = false),
                    onClick = onBackClick
                )
        )
        // The 40.dp on each side keeps long titles from running under the arrow and keeps the
        // title centred.
        Text(
            text = title,
            modifier = Modifier
                .align(Alignment.Center)
                .padding(horizontal = 40.dp),
            fontSize = 15.sp,
            fontWeight = FontWeight.W600
        )
    }
}
