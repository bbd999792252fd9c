/*
 * Renders a drawable icon followed by a text value in one row, with the text inset from the icon
 * by the shared small padding. The value also serves as the icon's content description, so screen
 * readers announce the value itself.
 */
package com.velmevik.blood.presentation.home.insights.recipe.details

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.sp
import com.velmevik.blood.presentation.design.paddingSmall

@Composable
fun IconValue(
    modifier: Modifier = Modifier,
    @DrawableRes drawableResId: Int,
    value: String
) {
    // Top alignment keeps the icon level with the text's first line when the value wraps onto
    // several lines.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Image(
            painter = painterResource(drawableResId),
            contentDescription = value
        )
        Text(
            modifier = Modifier.padding(
                start = paddingSmall
            ),
            text = value,
            fontSize = 14.sp,
            lineHeight = 16.sp
        )
    }
}
