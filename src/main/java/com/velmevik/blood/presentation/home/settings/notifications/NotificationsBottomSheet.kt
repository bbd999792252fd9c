/*
 * Shows a bottom sheet that lists the view model's notifications, with a title row that closes the
 * sheet and a button that starts adding a notification. Each time the notifications state emits,
 * the LazyColumn recomposes and renders each entry as a card that can be swiped away and has a
 * switch. A toggle goes straight to toggleActive. A swipe first hides the card, waits for its
 * fade, and then calls removeNotification with the card's id and measurement type. The swipe
 * background and the card both use ItemBorderRadius, so their corners match.
 */
package com.velmevik.blood.presentation.home.settings.notifications

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.velmevik.blood.R
import com.velmevik.blood.presentation.design.components.BottomActionButton
import com.velmevik.blood.presentation.design.components.darkButtonColors
import com.velmevik.blood.presentation.design.padding
import com.velmevik.blood.presentation.design.paddingHuge
import com.velmevik.blood.presentation.design.paddingSmall
import com.velmevik.blood.presentation.design.theme.bad
import com.velmevik.blood.presentation.design.theme.neutral
import com.velmevik.blood.presentation.design.theme.outline
import com.velmevik.blood.presentation.home.common.BottomSheetTitle
import com.velmevik.blood.presentation.home.export.asExportTitleResId
import kotlinx.coroutines.delay
import org.koin.androidx.compose.koinViewModel

/**
 * Used for the swipe background's clip, the card's clip and the card's drawn outline. Changing it
 * here keeps all three aligned.
 */
private val ItemBorderRadius = 10.dp

@Composable
fun NotificationsBottomSheet(
    viewModel: NotificationsViewModel = koinViewModel(),
    onCloseClick: () -> Unit,
    onAddNotificationClick: () -> Unit
) {
    // Collection pauses while the lifecycle is below STARTED, so the list only recomposes from new
    // emissions while the sheet is visible.
    val notifications by viewModel.notifications.collectAsStateWithLifecycle()

    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        BottomSheetTitle(
            modifier = Modifier.padding(bottom = padding),
            titleResId = R.string.notifications_title,
            onCloseClick = onCloseClick
        )

        LazyColumn(
            modifier = Modifier
                .height(356.dp)
                .padding(start = padding, end = padding, bottom = paddingHuge)
        ) {
            // Keying by id ties each card's remembered show flag and swipe state to its
            // notification when other entries are added or removed. LazyColumn throws if two
            // notifications share an id.
            items(
                items = notifications,
                key = { it.id }
            ) { notification ->
                NotificationItem(
                    notification = notification,
                    onToggle = viewModel::toggleActive,
                    onRemove = { viewModel.removeNotification(it.id, it.measurementType) }
                )
            }
        }

        BottomActionButton(
            titleResId = R.string.add_notification_action,
            colors = darkButtonColors(),
            onClick = onAddNotificationClick
        )
    }
}

/**
 * Owns a local show flag that links three steps: the swipe confirms and sets it to false, the card
 * fades out, and a delayed effect then reports the removal.
 */
@Composable
internal fun NotificationItem(
    notification: NotificationUIData,
    onToggle: (Long) -> Unit,
    onRemove: (NotificationUIData) -> Unit
) {
    // The delayed effect reads this instead of the captured parameter. If the card recomposes
    // during the wait, for example after a toggle, onRemove receives the latest data.
    val currentItem by rememberUpdatedState(newValue = notification)
    var show by remember { mutableStateOf(true) }
    // A swipe in either direction is accepted and hides the card. Returning false for Settled, the
    // remaining value, leaves the card where it is.
    val dismissState = rememberSwipeToDismissBoxState(
        confirmValueChange = {
            if (it == SwipeToDismissBoxValue.EndToStart || it == SwipeToDismissBoxValue.StartToEnd) {
                show = false
                true
            } else false
        }
    )

    // Hiding only fades the card out. The entry stays in the list, and keeps its slot, until
    // onRemove runs and the view model emits a list without it.
    AnimatedVisibility(
        visible = show,
        exit = fadeOut(animationSpec = spring())
    ) {
        SwipeToDismissBox(
            state = dismissState,
            backgroundContent = {
                RemoveBackground()
            },
            modifier = Modifier.padding(top = padding)
        ) {
            NotificationSwitcher(
                notificationUIData = notification,
                onSelectClick = {
                    onToggle(notification.id)
                }
            )
        }
    }

    // Give the fade-out time to finish before the item is removed
    LaunchedEffect(key1 = show) {
        // The effect restarts whenever show changes. On first composition show is true, so nothing
        // happens. If the card leaves composition during the 800 ms wait, the coroutine is
        // cancelled and onRemove is never called.
        if (!show) {
            delay(800)
            onRemove(currentItem)
        }
    }
}

/**
 * Drawn beneath a card while it is dragged. There is a delete icon at each end, so one is
 * uncovered whichever way the card moves.
 */
@Composable
internal fun RemoveBackground(
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .fillMaxSize()
            .clip(shape = RoundedCornerShape(ItemBorderRadius))
            .background(color = bad)
            .padding(padding),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = Icons.Rounded.Delete,
            contentDescription = null
        )

        Icon(
            imageVector = Icons.Rounded.Delete,
            contentDescription = null
        )
    }
}

/**
 * One notification card: date above time on the left, then the measurement type's title, then the
 * active switch. The whole card and the switch share one click handler.
 */
@Composable
internal fun NotificationSwitcher(
    modifier: Modifier = Modifier,
    notificationUIData: NotificationUIData,
    onSelectClick: () -> Unit
) {
    // Converted to pixels inside drawBehind, where the draw scope supplies the screen density.
    val borderWidth = 1.dp

    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(shape = RoundedCornerShape(ItemBorderRadius))
            .background(color = MaterialTheme.colorScheme.background)
            .drawBehind {
                // Runs after the clip and background and before the row's children. The outline
                // therefore sits over the background fill and under the text and switch.
                drawRoundRect(
                    color = outline,
                    cornerRadius = CornerRadius(x = ItemBorderRadius.toPx()),
                    style = Stroke(width = borderWidth.toPx())
                )
            }
            .clickable(onClick = onSelectClick)
            .padding(horizontal = padding, vertical = 14.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = notificationUIData.date,
                color = neutral,
                fontWeight = FontWeight(500),
                fontSize = 12.sp,
                lineHeight = 13.sp
            )

            Text(
                modifier = Modifier.padding(top = paddingSmall),
                text = notificationUIData.time,
                color = Color(0xFF0E0E0C),
                fontWeight = FontWeight(500),
                fontSize = 15.sp,
                lineHeight = 15.sp
            )
        }

        // The measurement type goes through the export screen's title mapping, so cards use the
        // same label as export does.
        Text(
            text = stringResource(notificationUIData.measurementType.asExportTitleResId()),
            color = Color(0xFF0E0E0C),
            fontWeight = FontWeight(500),
            fontSize = 15.sp,
            lineHeight = 16.sp
        )
        // The new checked value is discarded and toggleActive is called instead. The switch only
        // moves after the view model emits a notification with a changed isActive. Tapping the
        // card elsewhere has the same effect.
        Switch(
            checked = notificationUIData.isActive,
            onCheckedChange = { onSelectClick() },
            colors = SwitchDefaults.colors(
                checkedThumbColor = Color.White,
                uncheckedThumbColor = Color.White,
                uncheckedTrackColor = Color(0xFFC6C6C6)
            )
        )
    }
}
