/*
 * Renders one label-value row for the export report, with the label taken from a string resource
 * and the value shown as given text. The NamedValueData overload unpacks its holder and calls the
 * explicit overload, so both paths share one styling.
 */
package com.velmevik.blood.presentation.home.export.report

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.velmevik.blood.presentation.design.theme.neutral

@Composable
fun NamedValue(
    modifier: Modifier = Modifier,
    namedValueData: NamedValueData
) {
    with(namedValueData) {
        NamedValue(modifier, nameResId, value)
    }
}

@Composable
fun NamedValue(
    modifier: Modifier = Modifier,
    nameResId: Int,
    value: String
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The label is resolved from resources during composition, so nameResId must be a valid
        // string resource id.
        Text(
            text = stringResource(nameResId),
            color = neutral,
            fontSize = 11.sp,
            fontWeight = FontWeight(400),
            lineHeight = 18.sp
        )
        // The value matches the label's size and line height, but a heavier weight and a 4 dp
        // start gap set it apart.
        Text(
            modifier = Modifier.padding(start = 4.dp),
            text = value,
            color = Color.Black,
            fontSize = 11.sp,
            fontWeight = FontWeight(500),
            lineHeight = 18.sp
        )
    }
}
