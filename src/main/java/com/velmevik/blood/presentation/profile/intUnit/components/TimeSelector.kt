/*
 * Draws a two-column hour and minute picker. Each column is a scrolling list of numbers that snaps
 * to an item after a fling, with a highlighted slot behind the middle row. The caller owns both
 * list states, so the caller reads and sets the scroll positions. A shading layer covers the area
 * above and below the slot.
 */
package com.velmevik.blood.presentation.profile.intUnit.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import dev.chrisbanes.snapper.rememberSnapperFlingBehavior

@Composable
fun TimeSelector(
    modifier: Modifier = Modifier,
    hoursState: LazyListState,
    minutesState: LazyListState,
    hours: List<Int>,
    minutes: List<Int>
) {
    val itemHeight = 32.dp
    // The two lists share these 141dp equally, about 70.5dp each.
    val selectorWidth = 141.dp
    val selectionHeight = itemHeight
    val itemsCount = 5
    // With 32dp rows and five visible rows this is 160dp, so the padding below is (160 - 32) / 2 =
    // 64dp: two rows above the slot and two below it.
    val contentHeight = itemHeight * itemsCount
    // Padding above and below the list so the first and last values can reach the selection slot
    val halfContentHeight = (contentHeight - selectionHeight) / 2

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // Box paints its children in order, so this slot is drawn first and lies under the
        // numbers, centred like the row of lists.
        SelectedPlaceholder(
            modifier = Modifier
                .size(width = selectorWidth, height = selectionHeight)
                .align(Alignment.Center),
            color = MaterialTheme.colorScheme.primary
        )
        Row(
            modifier = Modifier
                .width(selectorWidth)
                .align(Alignment.Center),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Hours and minutes have separate states, so each column scrolls and snaps on its own.
            ValuesList(
                modifier = Modifier
                    .weight(1f)
                    .height(contentHeight),
                inactiveZoneHeight = halfContentHeight,
                itemHeight = itemHeight,
                state = hoursState,
                values = hours
            )

            ValuesList(
                modifier = Modifier
                    .weight(1f)
                    .height(contentHeight),
                inactiveZoneHeight = halfContentHeight,
                itemHeight = itemHeight,
                state = minutesState,
                values = minutes
            )
        }
        val background = MaterialTheme.colorScheme.background
        // This is drawn last, so it lies over the lists. It gets the padding height, 64dp here,
        // and the full and half-alpha background colours.
        Shadows(
            shadowHeight = halfContentHeight,
            colors = listOf(background, background.copy(alpha = 0.5F))
        )
    }
}

@Composable
private fun ValuesList(
    modifier: Modifier = Modifier,
    inactiveZoneHeight: Dp,
    itemHeight: Dp,
    state: LazyListState,
    values: List<Int>,
) {
    // The snapping is built from the same state the LazyColumn uses, so it acts on this list's
    // scroll position.
    val flingBehavior = rememberSnapperFlingBehavior(
        lazyListState = state
    )
    LazyColumn(
        modifier = modifier,
        state = state,
        contentPadding = PaddingValues(vertical = inactiveZoneHeight),
        horizontalAlignment = Alignment.CenterHorizontally,
        flingBehavior = flingBehavior
    ) {
        // Each row must be exactly itemHeight tall, because the padding in TimeSelector is worked
        // out from that height.
        items(values) { value ->
            Item(
                modifier = Modifier.size(width = 43.dp, height = itemHeight),
                value = value
            )
        }
    }
}

@Composable
private fun Item(
    modifier: Modifier = Modifier,
    value: Int
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = String.format("%02d", value),
            color = MaterialTheme.colorScheme.secondary,
            fontSize = 16.sp,
            fontWeight = FontWeight(500)
        )
    }
}
