/*
 * A horizontal wheel of tick marks lets the user scroll to an integer from items, with the snapped
 * value printed below it. HorScrollSelector stacks RangeValueWheel under a Shadow overlay in a
 * Box, then formats the snapped value through displayValueTransformer. Scroll position and
 * snapping come from the caller's lazyListState and snapperLayoutInfo. The wheel builds its fling
 * from lazyListState, so the label follows the wheel only if snapperLayoutInfo reads that same
 * state.
 */
package com.velmevik.blood.presentation.home.components.horScrollSelector

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.velmevik.blood.presentation.design.theme.background
import dev.chrisbanes.snapper.LazyListSnapperLayoutInfo
import dev.chrisbanes.snapper.rememberSnapperFlingBehavior
import timber.log.Timber

@Composable
fun HorScrollSelector(
    modifier: Modifier = Modifier,
    items: List<Int>,
    lazyListState: LazyListState,
    snapperLayoutInfo: LazyListSnapperLayoutInfo,
    displayValueTransformer: (Int?) -> String = { value -> value?.toString() ?: "" },
) {
    // These two sizes are passed to both the wheel and the Shadow, so the overlay lines up with
    // the ticks.
    val itemVerticalPadding = 16.dp
    val itemMaxHeight = 26.dp

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(contentAlignment = Alignment.TopStart) {
            RangeValueWheel(itemVerticalPadding, itemMaxHeight, lazyListState, items)
            // The Shadow is 16 + 26 = 42dp tall, covering the wheel's top padding plus the tallest
            // tick; the bottom padding stays unshaded.
            Shadow(modifier = Modifier.height(itemVerticalPadding + itemMaxHeight))
        }
        // This re-reads the snapped item on each recomposition; a null value shows as an empty
        // string with the default transformer.
        Text(
            text = displayValueTransformer(getCurrentValue(snapperLayoutInfo, items)),
            modifier = Modifier
                .align(Alignment.CenterHorizontally),
            fontSize = 24.sp,
            fontWeight = FontWeight.W500,
        )

    }
}

@Composable
private fun Shadow(modifier: Modifier = Modifier) {
    // The page background at 70% opacity dims the ticks under it rather than hiding them.
    val shadeColor = background.copy(alpha = 0.7f)
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Both side boxes take equal weight of the width left after the 50dp spacer, so the gap
        // sits exactly in the middle.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .background(color = shadeColor)
        )
        // Uncovered gap in the middle keeps the selected ticks visible
        Spacer(modifier = Modifier.width(50.dp))
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .background(color = shadeColor)
        )
    }
}

/**
 * The snapped item's index is mapped back into items. When snapper reports no current item, for
 * example with an empty list, the error is logged and null is returned.
 */
private fun getCurrentValue(snapperLayoutInfo: LazyListSnapperLayoutInfo, items: List<Int>): Int? =
    snapperLayoutInfo.currentItem?.run { items[this.index] }
        ?: run {
            Timber.e("snappedItemIndex is null. LayoutInfo $snapperLayoutInfo")
            null
        }


@Composable
private fun RangeValueWheel(
    verticalPadding: Dp,
    maxHeight: Dp,
    lazyListState: LazyListState,
    items: List<Int>,
) {
    val defaultItemHeight = 15.dp
    val itemWidth = 3.dp

    // This starts at 0dp, so the first frame has no side padding. Once the row is measured, this
    // state changes and the padding is recomposed.
    var rangeValueSelectorWidthDp by remember { mutableStateOf(0.dp) }
    val density = LocalDensity.current

    val modifier = Modifier
        .fillMaxWidth()
        .onGloballyPositioned {
            // Subtracting one tick's width centres a tick in the row. For a 303dp row, padding is
            // 150dp per side, so the first tick spans 150–153dp, centred at 151.5dp.
            rangeValueSelectorWidthDp = with(density) { it.size.width.toDp() } - itemWidth
        }
    // Half the row width on each side lets the first and last ticks reach the center
    val contentPadding = PaddingValues(
        horizontal = rangeValueSelectorWidthDp / 2,
        vertical = verticalPadding
    )

    // Snapper fling behavior makes each fling settle on a tick rather than between two.
    val flingBehavior = rememberSnapperFlingBehavior(lazyListState = lazyListState)

    LazyRow(
        modifier = modifier,
        state = lazyListState,
        contentPadding = contentPadding,
        horizontalArrangement = Arrangement.spacedBy(20.dp),
        flingBehavior = flingBehavior
    ) {
        itemsIndexed(items = items) { index, _ ->
            val height = if (index % 5 == 0) maxHeight else defaultItemHeight
            Box(
                modifier = Modifier
                    .size(itemWidth, height)
                    .background(
                        shape = RoundedCornerShape(1.5.dp),
                        color = MaterialTheme.colorScheme.secondary
                    )
            )
        }
    }

}
