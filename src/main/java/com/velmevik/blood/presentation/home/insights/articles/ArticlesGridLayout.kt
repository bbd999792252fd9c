/*
 * Shows a list of articles as a two-column, lazily composed grid with fixed paddings, one
 * ArticleItem per article. Clicking a cell passes its list index and article to onItemClick, and
 * the optional image-position callback is wired to the first cell alone.
 */
package com.velmevik.blood.presentation.home.insights.articles

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect

import com.velmevik.blood.data.articles.model.Article
import com.velmevik.blood.presentation.design.padding
import com.velmevik.blood.presentation.design.paddingBig
import com.velmevik.blood.presentation.design.paddingSmall

@Composable
fun ArticlesGridLayout(
    articles: List<Article>,
    onItemClick: (Int, Article) -> Unit,
    onImagePositioned: ((Rect, Article) -> Unit)? = null
) {

    // With two fixed columns, five articles fill three rows and the last row holds one cell; rows
    // are spaced by paddingBig and columns by paddingSmall.
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = Modifier
            .padding(top = paddingSmall),
        contentPadding = PaddingValues(start = padding, end = padding, bottom = paddingBig),
        verticalArrangement = Arrangement.spacedBy(paddingBig),
        horizontalArrangement = Arrangement.spacedBy(paddingSmall)
    ) {
        itemsIndexed(articles) { index, article ->
            // Only the first item reports its image position
            if (index == 0) {
                // If onImagePositioned is null, the lambda is still supplied but the safe call
                // makes it do nothing.
                ArticleItem(
                    article = article,
                    onItemClick = { onItemClick(index, article) },
                    onImagePositioned = { rect ->
                        onImagePositioned?.invoke(rect, article)
                    }
                )
            } else {
                // Other cells leave the position parameter at ArticleItem's default.
                ArticleItem(
                    article = article,
                    onItemClick = { onItemClick(index, article) }
                )
            }
        }
    }
}
