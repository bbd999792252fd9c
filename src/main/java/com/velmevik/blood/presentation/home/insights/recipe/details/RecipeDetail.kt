/*
 * Shows one name and value pair from a recipe's details as a row: the name on the left in regular
 * weight and the value on the right in semibold, both 15sp and centred vertically, with a divider
 * line after the row.
 */
package com.velmevik.blood.presentation.home.insights.recipe.details

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.velmevik.blood.presentation.design.padding
import com.velmevik.blood.presentation.design.paddingSmall
import com.velmevik.blood.presentation.design.theme.outline

@Composable
fun RecipeDetail(name: String, value: String) {
    Row(
        modifier = Modifier.padding(vertical = padding),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Modifier.weight(1f) gives the name all the width the value leaves, which keeps the value
        // at the row's end.
        Text(
            text = name,
            modifier = Modifier.weight(1f),
            fontSize = 15.sp,
            fontWeight = FontWeight.W400
        )
        // The small start padding keeps a gap between the value and the name when the name fills
        // its space.
        Text(
            text = value,
            modifier = Modifier
                .padding(start = paddingSmall),
            fontSize = 15.sp,
            fontWeight = FontWeight.W600
        )
    }
    // The divider is emitted after the Row rather than inside it, so it takes its position from
    // the caller's layout.
    Divider(color = outline)
}
