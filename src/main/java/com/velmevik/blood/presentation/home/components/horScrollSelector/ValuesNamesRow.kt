/*
 * Shows two localized captions on one line, both at 14sp with W500 weight and pushed to opposite
 * ends.
 */
package com.velmevik.blood.presentation.home.components.horScrollSelector

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable
fun ValuesNamesRow(modifier: Modifier = Modifier, startTextId: Int, endTextId: Int) {
    // SpaceBetween only separates the texts when the modifier makes the row wider than its
    // content, as the fillMaxWidth from NamedHorScrollSelector does. Otherwise the row wraps its
    // children and they sit side by side.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // Both ids must be valid string resources, because stringResource throws for an unknown
        // id.
        Text(
            text = stringResource(startTextId),
            fontSize = 14.sp,
            fontWeight = FontWeight.W500
        )
        // This text sits at the trailing edge, which is the right side in left-to-right layouts
        // and is mirrored in right-to-left ones.
        Text(
            text = stringResource(endTextId),
            fontSize = 14.sp,
            fontWeight = FontWeight.W500
        )
    }
}
