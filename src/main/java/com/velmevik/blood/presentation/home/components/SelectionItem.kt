/*
 * Draws a tappable settings-style row with a label from a string resource, an optional value text
 * and a trailing arrow icon, and the whole row fires onClick.
 */
package com.velmevik.blood.presentation.home.components

import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.velmevik.blood.R
import com.velmevik.blood.presentation.design.paddingBig
import com.velmevik.blood.presentation.design.theme.neutral

@Composable
fun SelectionItem(
    modifier: Modifier = Modifier,
    @StringRes nameResId: Int,
    value: String = "",
    onClick: () -> Unit,
) {
    // The clickable comes before the padding, so the 16dp inset is part of the touch target and
    // the ripple area.
    Row(
        modifier = modifier
            .clickable(onClick = onClick)
            .padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        val title = stringResource(nameResId)
        Text(
            text = title,
            fontSize = 15.sp,
            fontWeight = FontWeight(400),
            lineHeight = 20.sp
        )
        // weight(1F) gives the value all the width left after the label and the arrow, and
        // TextAlign.End pushes it against the arrow; with the default empty value this just leaves
        // a gap.
        Text(
            text = value,
            modifier = Modifier
                .padding(horizontal = paddingBig)
                .weight(1F),
            color = neutral,
            fontSize = 15.sp,
            fontWeight = FontWeight(400),
            lineHeight = 20.sp,
            textAlign = TextAlign.End,
        )
        // The label doubles as the icon's content description, so accessibility services read the
        // row's name.
        Image(
            painter = painterResource(R.drawable.ic_arrow_right_22dp),
            contentDescription = title
        )
    }
}
