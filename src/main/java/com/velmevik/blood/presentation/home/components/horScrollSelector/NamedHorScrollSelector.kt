/*
 * Stacks a row of two string-resource captions over a selector built from an integer list. The
 * caller creates and owns the LazyListState and snapper layout info, and this function passes them
 * straight to HorScrollSelector, so scroll position is state the caller keeps. Only the caption
 * row gets horizontal inset from the design `padding` value. The selector is added with no
 * modifier of its own, so it takes no padding here. The default transformer turns a null value
 * into empty text and any other value into its decimal string.
 */
package com.velmevik.blood.presentation.home.components.horScrollSelector

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.velmevik.blood.presentation.design.padding
import dev.chrisbanes.snapper.LazyListSnapperLayoutInfo

// Composable component with two-part layout: ValuesNamesRow above HorScrollSelector

@Composable
fun NamedHorScrollSelector(
    modifier: Modifier = Modifier,
    startTextId: Int,
    endTextId: Int,
    // Scroll selector properties
    values: List<Int>,
    lazyListState: LazyListState,
    snapperLayoutInfo: LazyListSnapperLayoutInfo,
    displayValueTransformer: (Int?) -> String = { it?.toString() ?: "" }
) {
    // Top/Start arrangement with no spacing places the captions directly above the selector. The
    // caller's modifier applies to the whole pair, not to either child.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Value names row above the selector
        ValuesNamesRow(
            modifier = Modifier.fillMaxWidth().padding(
                horizontal = padding
            ),
            startTextId = startTextId,
            endTextId = endTextId
        )

        // Horizontal scroll selector below the names
        HorScrollSelector(
            items = values,
            lazyListState = lazyListState,
            snapperLayoutInfo = snapperLayoutInfo,
            displayValueTransformer = displayValueTransformer
        )
    }
}
