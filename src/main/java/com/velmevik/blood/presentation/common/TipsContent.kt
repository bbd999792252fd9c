/*
 * Previews the Tips composable with the close button and the action button shown and with taps
 * ignored.
 */
package com.velmevik.blood.presentation.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.tooling.preview.Preview
import com.velmevik.blood.R

@Composable
@Preview(showBackground = true)
fun TipsContent() {
    Tips(
        headerId = R.string.you_have_made_a_great_contribution_to_your_health_by_measuring_your_heart_rate,
        imageId = R.drawable.img_tips_add_blood_pressure,
        isCloseButtonVisible = true,
        hasButton = true,
        boundsInRootRect = Rect(
            left = 84f,
            top = 903f,
            right = 996f,
            bottom = 1030f,
        ),
        cornersRadius = 48f,
        onTap = {},
    )
}
