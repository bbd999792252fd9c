/*
 * Lays out a screen header as a full-width row below the status bar. The row holds a large bold
 * title that fills the spare width and a fixed-size clickable icon at its end. BigTitleToolbar
 * composes BigTitle and ToolbarIcon and passes the resource ids and the click callback through to
 * them. Both pieces are public, so they can also be used alone.
 */
package com.velmevik.blood.presentation.home.components

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.ripple
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.velmevik.blood.presentation.design.padding
import com.velmevik.blood.presentation.design.paddingBig

@Composable
fun BigTitleToolbar(
    modifier: Modifier = Modifier,
    @StringRes textResId: Int,
    @DrawableRes iconResId: Int,
    onIconClick: () -> Unit
) {
    // statusBarsPadding comes first, so the design spacing on start, top and end is added after
    // the status bar inset. The row has no bottom padding.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .padding(start = padding, top = paddingBig, end = padding),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // weight(1f) lets the title take the width left over after the icon. Long text therefore
        // wraps instead of pushing the icon out of the row, and Alignment.Top keeps the icon level
        // with the first line.
        BigTitle(
            modifier = Modifier
                .weight(1f),
            textResId = textResId
        )

        ToolbarIcon(iconResId = iconResId, onIconClick = onIconClick)
    }
}

@Composable
fun ToolbarIcon(
    modifier: Modifier = Modifier,
    @DrawableRes iconResId: Int,
    onIconClick: () -> Unit
) {

    // The interaction source is remembered, so it lasts across recompositions. clickable reports
    // presses to it, and the ripple draws from them.
    val interactionSource = remember { MutableInteractionSource() }
    // An unbounded ripple can spread past the 28dp icon bounds instead of being clipped to them.
    val ripple = ripple(bounded = false)

    Image(
        modifier = modifier
            .size(28.dp)
            .clickable(
                interactionSource = interactionSource,
                indication = ripple,
                onClick = onIconClick
            ),
        painter = painterResource(id = iconResId),
        contentDescription = null
    )
}

@Composable
fun BigTitle(
    modifier: Modifier = Modifier,
    @StringRes textResId: Int
) {
    // With a 37sp line height on 28sp text, wrapped title lines get 9sp of extra space.
    Text(
        modifier = modifier,
        text = stringResource(textResId),
        fontSize = 28.sp,
        fontWeight = FontWeight.Bold,
        lineHeight = 37.sp

    )
}
