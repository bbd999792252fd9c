/*
 * Draws a vertical wheel picker of integers. A fixed highlight box sits behind the middle row, a
 * snapping list scrolls over it, and gradient strips fade the rows above and below. The list is
 * five rows tall, and two rows of padding at each end let the first and last values reach the
 * centre. The caller supplies the LazyListState, so the scroll position is held outside this
 * composable.
 */
package com.velmevik.blood.presentation.profile.intUnit.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import dev.chrisbanes.snapper.rememberSnapperFlingBehavior

@Composable
fun IntUnitSelector(
    modifier: Modifier = Modifier,
    intUnitSelectorColors: IntUnitSelectorColors,
    lazyListState: LazyListState,
    values: List<Int>,
) {

    val itemHeight = 28.dp
    // Five rows of 28dp give a 140dp window.
    val containerHeight = itemHeight * 5

    Box(
        modifier = modifier
    ) {
        // This is drawn first, so it lies under the list text. Its 151dp width stays fixed
        // whatever width the modifier gives the Box.
        SelectedPlaceholder(
            Modifier
                .size(151.dp, itemHeight)
                .align(Alignment.Center),
            intUnitSelectorColors.placeHolder
        )

        // Here (140 - 28) / 2 = 56dp, which is two rows on each side. The same value sizes the
        // fade strips, so they cover exactly the rows outside the highlight.
        val verticalPadding = (containerHeight - itemHeight) / 2
        // The Snapper fling behaviour ends a fling on an item boundary instead of at a free offset
        // between rows.
        val behavior = rememberSnapperFlingBehavior(lazyListState = lazyListState)

        LazyColumn(
            modifier = Modifier
                .height(containerHeight)
                .align(Alignment.Center),
            state = lazyListState,
            contentPadding = PaddingValues(verticalPadding),
            horizontalAlignment = Alignment.CenterHorizontally,
            flingBehavior = behavior
        ) {
            // Every row must be exactly itemHeight, or the padding arithmetic no longer lines a
            // row up with the placeholder.
            items(values) { value ->
                Item(
                    modifier = Modifier
                        .height(itemHeight),
                    textColor = intUnitSelectorColors.text,
                    value = value
                )
            }
        }
        // This is drawn after the list, so the gradients lie over the rows.
        Shadows(verticalPadding, intUnitSelectorColors.shadows)
    }
}

@Composable
fun SelectedPlaceholder(
    modifier: Modifier = Modifier,
    color: Color
) {
    Box(
        modifier = modifier.background(color = color, shape = RoundedCornerShape(8.dp))
    )
}

@Composable
private fun Item(
    modifier: Modifier = Modifier,
    textColor: Color,
    value: Int
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = value.toString(),
            color = textColor,
            fontSize = 16.sp,
            fontWeight = FontWeight.W500
        )
    }
}

/**
 * The top strip applies colors from top to bottom, and the bottom strip applies them reversed. One
 * list therefore gives mirrored fades, so a list running opaque to transparent darkens both outer
 * edges.
 */
@Composable
fun BoxScope.Shadows(
    shadowHeight: Dp,
    colors: List<Color>
) {
    Box(
        Modifier
            .align(Alignment.TopCenter)
            .fillMaxWidth()
            .height(shadowHeight)
            .background(Brush.verticalGradient(colors))
    )
    Box(
        Modifier
            .align(Alignment.BottomCenter)
            .fillMaxWidth()
            .height(shadowHeight)
            .background(Brush.verticalGradient(colors.reversed()))
    )
}
