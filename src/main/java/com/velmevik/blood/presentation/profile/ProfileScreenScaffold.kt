/*
 * Lays out a profile step as a full-screen column, with a title block on top and, below it,
 * caller-supplied selection content above a submit button. The title takes 30% of the height and
 * the lower part 70%. isActionVisible controls whether the button is shown and enabled, and
 * onSubmitClick goes straight to the button.
 */
package com.velmevik.blood.presentation.profile

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.velmevik.blood.R
import com.velmevik.blood.presentation.design.components.BottomActionButton
import com.velmevik.blood.presentation.design.paddingHuge
import com.velmevik.blood.presentation.design.padding

/**
 * titleResId must be a string resource; selectionContent runs inside a centered Column, so it can
 * use ColumnScope modifiers such as weight.
 */
@Composable
fun ProfileScreenScaffold(
    @StringRes titleResId: Int,
    isActionVisible: Boolean,
    onSubmitClick: () -> Unit,
    selectionContent: @Composable ColumnScope.() -> Unit
) {
    Column(
        modifier = Modifier.fillMaxSize()
    ) {
        // A weight of 0.3 against the 0.7 below gives the title 30% of the height, so an
        // 800dp-tall screen gives this box 240dp; bottom-center alignment keeps the text next to
        // the selection area.
        Box(
            modifier = Modifier
                .weight(0.3f)
                .padding(start = paddingHuge, end = paddingHuge, bottom = padding),
            contentAlignment = Alignment.BottomCenter
        ) {
            Text(
                text = stringResource(id = titleResId),
                fontWeight = FontWeight.W800,
                fontSize = 39.sp,
                letterSpacing = (-2).sp,
                textAlign = TextAlign.Center,
                lineHeight = 41.sp,
            )
        }
        Column(
            modifier = Modifier.weight(0.7f)
        ) {
            // Weight 1f takes whatever height the button leaves, so the selection content is
            // vertically centered in the space above it.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                selectionContent()
            }
            // Hidden via alpha so the button keeps its space in the layout, and disabled so the
            // hidden button takes no clicks
            BottomActionButton(
                enabled = isActionVisible,
                modifier = Modifier.alpha(if (isActionVisible) 1f else 0f),
                titleResId = R.string.profileAction,
                onClick = onSubmitClick,
            )
        }
    }
}
