/*
 * Lays out a settings bottom sheet as one top-aligned, horizontally centred column: a title with a
 * close action, then caller-supplied selection content, then a dark submit button. Callers pass
 * the title resource, the two click handlers and the content. The button label defaults to the
 * update-profile string unless actionResId is given.
 */
package com.velmevik.blood.presentation.home.settings.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.velmevik.blood.R
import com.velmevik.blood.presentation.design.components.BottomActionButton
import com.velmevik.blood.presentation.design.components.darkButtonColors
import com.velmevik.blood.presentation.design.paddingBig
import com.velmevik.blood.presentation.home.common.BottomSheetTitle

@Composable
fun SettingsBottomSheetScaffold(
    titleResId: Int,
    actionResId: Int = R.string.update_profile_action,
    onCloseClick: () -> Unit,
    onSubmitClick: () -> Unit,
    selectionContent: @Composable ColumnScope.() -> Unit
) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
        BottomSheetTitle(titleResId = titleResId, modifier = Modifier.padding(bottom = paddingBig), onCloseClick = onCloseClick)
        // This runs in the Column's ColumnScope, so the caller's content stacks between the padded
        // title and the button and can use ColumnScope modifiers.
        selectionContent()
        BottomActionButton(
            titleResId = actionResId,
            modifier = Modifier.padding(top = paddingBig),
            onClick = onSubmitClick,
            colors = darkButtonColors(),
        )
    }
}
