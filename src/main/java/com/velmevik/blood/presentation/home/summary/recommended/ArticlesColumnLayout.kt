/*
 * Lays out articles as a two-column grid inside a Column, where each Row holds two ArticleItem
 * cells of equal weight. Full pairs are drawn first by index arithmetic, then an odd last article
 * gets a final row of its own. Every click reports the article's index in the list together with
 * the article that ArticleItem passes back.
 */
package com.velmevik.blood.presentation.home.summary.recommended

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.velmevik.blood.data.articles.model.Article
import com.velmevik.blood.presentation.design.padding
import com.velmevik.blood.presentation.home.insights.articles.ArticleItem

import timber.log.Timber

@Composable
fun ArticlesColumnLayout(
    modifier: Modifier = Modifier,
    articles: List<Article>,
    onItemClick: (position: Int, article: Article) -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        val itemsSize = articles.size
        // Integer division drops the remainder, so 5 articles give 2 pairs covering indices 0 to
        // 3, and an empty list gives 0 rows.
        val pairsCount = (itemsSize / 2)
        Timber.d("itemsSize $itemsSize pairsCount $pairsCount")
        // Both cells in a row share this weight, so they split its width equally; the trailing
        // spacer reuses it.
        val rowItemModifier = Modifier.weight(1f)
        val rowModifier = Modifier.padding(top = padding)
        val horizontalArrangement = Arrangement.spacedBy(padding)

        for (currentPairIndex in 0 until pairsCount) {
            Row(
                modifier = rowModifier,
                horizontalArrangement = horizontalArrangement,
                verticalAlignment = Alignment.Top) {

                // For pair 2 this gives index 4, and the second cell uses index 5.
                val startPairIndex = currentPairIndex * 2
                Timber.d("startPairIndex $startPairIndex")

                articles[startPairIndex].apply {
                    ArticleItem(
                        modifier = rowItemModifier,
                        article = this,
                        onItemClick = { onItemClick.invoke(startPairIndex, it) }
                    )
                }

                val secondItemIndex = startPairIndex + 1
                articles[secondItemIndex].apply {
                    ArticleItem(
                        modifier = rowItemModifier,
                        article = this,
                        onItemClick = { onItemClick.invoke(secondItemIndex, it) }
                    )
                }
            }
        }

        // An odd item count leaves the last article alone in a row, balanced by a spacer
        (itemsSize - pairsCount * 2).apply {
            // The remainder is only 0 or 1; with 5 articles it is 1, and index 4 is drawn alone.
            if (this > 0) {
                Row(
                    modifier = rowModifier,
                    horizontalArrangement = horizontalArrangement,
                    verticalAlignment = Alignment.Top
                ) {

                    articles.lastIndex.apply {
                        ArticleItem(
                            modifier = rowItemModifier,
                            article = articles[this],
                            onItemClick = { onItemClick.invoke(this, it) },
                        )
                    }

                    // Takes the empty half so the lone article keeps the same width as the paired
                    // ones.
                    Spacer(modifier = rowItemModifier)
                }
            }
        }

    }
}
