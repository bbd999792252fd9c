/*
 * Shows the loaded recipes as a two-column grid of cards, each with a cropped photo, a meal-type
 * badge, a title and a calorie line. RecipesScreen passes the view model's uiState and loadData to
 * ContentLoadingUI, whose content lambda receives the recipe list and builds the grid from
 * RecipeItem cells. A click goes up through onRecipeClick with the recipe's list index and the
 * recipe itself. The first card also sends its photo area's root bounds to the view model through
 * saveTryBestRecipesBounds.
 */
package com.velmevik.blood.presentation.home.insights.recipe

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage
import coil.request.ImageRequest

import com.velmevik.blood.R
import com.velmevik.blood.data.diet.model.Recipe
import com.velmevik.blood.data.diet.model.toTextResId
import com.velmevik.blood.presentation.common.contentLoading.ContentLoadingUI
import com.velmevik.blood.presentation.design.padding
import com.velmevik.blood.presentation.design.paddingBig
import com.velmevik.blood.presentation.design.paddingSmall
import com.velmevik.blood.presentation.design.theme.background
import com.velmevik.blood.presentation.design.theme.neutral

import org.koin.androidx.compose.koinViewModel

/**
 * The view model comes from Koin unless a caller passes one in; onRecipeClick receives the
 * recipe's position in the list along with the recipe.
 */
@Composable
fun RecipesScreen(
    model: RecipesViewModel = koinViewModel(),
    onRecipeClick: (Int, Recipe) -> Unit
) {
    // The type argument makes the content lambda's `it` the loaded List<Recipe> that feeds the
    // grid.
    ContentLoadingUI<List<Recipe>>(model.uiState, model::loadData) {
        // The top gap is set on the modifier rather than in contentPadding, which has top = 0, so
        // it lies outside the scrolling content. Columns are separated by paddingSmall, and rows
        // and the space after the last row use paddingBig.
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = Modifier
                .padding(top = paddingBig),
            contentPadding = PaddingValues(
                start = padding,
                top = 0.dp,
                end = padding,
                bottom = paddingBig
            ),
            verticalArrangement = Arrangement.spacedBy(paddingBig),
            horizontalArrangement = Arrangement.spacedBy(paddingSmall)
        ) {
            // The index is the item's position in the list, so the third recipe reports index 2 to
            // onRecipeClick.
            itemsIndexed(it) { index, item ->
                // Only the first recipe reports its image bounds
                if (index == 0) {
                    // Inside onImagePositioned, `it` is the Rect passed up by RecipeItem and
                    // shadows the list. It is forwarded together with 8f and the recipe.
                    RecipeItem(
                        item = item,
                        onRecipeItemClick = { onRecipeClick.invoke(index, item) },
                        onImagePositioned = {
                            model.saveTryBestRecipesBounds(
                                it,
                                8f,
                                item
                            )
                        }
                    )
                } else {
                    // With onImagePositioned left at its null default, the positioning callback in
                    // RecipeItem does nothing for these cells.
                    RecipeItem(
                        item = item,
                        onRecipeItemClick = { onRecipeClick.invoke(index, item) }
                    )
                }
            }
        }
    }
}

@Composable
fun RecipeItem(
    modifier: Modifier = Modifier,
    item: Recipe,
    onRecipeItemClick: () -> Unit,
    onImagePositioned: ((Rect) -> Unit)? = null
) {
    // One shape clips both the card and the photo, so their rounded corners match.
    val shape = RoundedCornerShape(10.dp)
    // clip comes before background and clickable, so both the fill and the click ripple stay
    // inside the rounded corners.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(shape)
            .background(background)
            .clickable { onRecipeItemClick.invoke() }
    ) {
        // onGloballyPositioned runs after layout and again when the position changes, for example
        // while the grid scrolls, so the callback can fire many times. The Box is sized by the
        // 160dp image.
        Box(modifier = Modifier
            .onGloballyPositioned { coordinates ->
                onImagePositioned?.invoke(coordinates.boundsInRoot())
            }
        ) {
            // Crop fills the fixed 160dp height, and the neutral background shows behind the image
            // while it loads.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(item.image)
                    .crossfade(true)
                    .build(),
                contentDescription = item.title,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(160.dp)
                    .clip(shape)
                    .background(neutral),
                alignment = Alignment.Center,
                contentScale = ContentScale.Crop,
            )
            // The first padding sets the badge back from the corner, the background is drawn next,
            // and the inner 8dp padding surrounds the label.
            Text(
                text = stringResource(item.mealType.toTextResId()),
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(horizontal = 8.dp, vertical = 6.dp)
                    .background(MaterialTheme.colorScheme.primary, RoundedCornerShape(8.dp))
                    .padding(8.dp),
                fontSize = 12.sp,
                fontWeight = FontWeight(600),
                lineHeight = 11.sp
            )
        }
        Text(
            text = item.title,
            modifier = Modifier
                .padding(top = 12.dp),
            fontSize = 15.sp,
            fontWeight = FontWeight(500)
        )
        // Only the number is bold: 350 calories produce a bold "350 " followed by the unit string
        // in normal weight.
        val calories = buildAnnotatedString {
            withStyle(style = SpanStyle(fontWeight = FontWeight.W600)) {
                append("${item.calories} ")
            }
            append(stringResource(R.string.cal_unit))
        }
        Text(
            text = calories,
            modifier = Modifier
                .padding(top = 4.dp),
            color = neutral,
            fontSize = 13.sp,
        )
    }
}
