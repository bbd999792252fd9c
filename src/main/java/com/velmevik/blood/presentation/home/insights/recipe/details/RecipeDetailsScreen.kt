/*
 * Renders a recipe's detail page in Jetpack Compose. A back toolbar sits above a vertically
 * scrolling column that shows the dish image with a meal-type badge, the title, calorie, time and
 * serving figures, macronutrient percentages, nutrition facts, ingredients and numbered cooking
 * steps. RecipeDetailsScreen builds the layout and hands each section to small private composables
 * that only read the passed Recipe. No state is kept apart from the scroll position. Going back
 * first asks the hosting activity to show an interstitial ad, then calls the caller's callback.
 */
package com.velmevik.blood.presentation.home.insights.recipe.details

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.velmevik.blood.MainActivity
import com.velmevik.blood.R
import com.velmevik.blood.data.capitalize
import com.velmevik.blood.data.diet.model.Recipe
import com.velmevik.blood.data.diet.model.toTextResId
import com.velmevik.blood.presentation.design.padding
import com.velmevik.blood.presentation.design.paddingBig
import com.velmevik.blood.presentation.design.paddingSmall
import com.velmevik.blood.presentation.design.theme.neutral
import com.velmevik.blood.presentation.home.insights.common.TitledBackToolbar

@Composable
fun RecipeDetailsScreen(recipe: Recipe, onBackClick: () -> Unit) {
    // This hard cast throws ClassCastException if the composition's context is not an Activity,
    // for example a ContextWrapper. The later safe cast to MainActivity only skips the ad for
    // other activity types.
    val activity = LocalContext.current as Activity
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The ad is requested before onBackClick runs, so it is triggered while this screen is
        // still the current destination.
        TitledBackToolbar(recipe.title, onBackClick = {
            (activity as? MainActivity)?.showInterAd()
            onBackClick()
        })

        // Only the content below the toolbar scrolls, so the toolbar stays pinned at the top.
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            MealImage(recipe)

            // navigationBarsPadding keeps the last cooking step clear of the system navigation bar
            // when scrolled to the end.
            Column(
                modifier = Modifier
                    .padding(horizontal = paddingBig, vertical = paddingBig)
                    .navigationBarsPadding(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = recipe.title,
                    fontSize = 21.sp,
                    fontWeight = FontWeight(600),
                )

                IconValues(recipe)

                SubTitle(Modifier.padding(top = paddingBig), R.string.nutrition_information)

                // SpaceBetween spreads the three macro values across the full row width.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = paddingSmall, vertical = padding),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top,
                ) {
                    PercentValue(percentValue = recipe.carbs, valueName = R.string.carbs)
                    PercentValue(percentValue = recipe.protein, valueName = R.string.protein)
                    PercentValue(percentValue = recipe.fat, valueName = R.string.fat)
                }

                // Each nutrition fact becomes a name/value row, with the name passed through the
                // project's capitalize helper. An empty list leaves only the subtitle.
                recipe.nutritionFacts.forEach {
                    RecipeDetail(it.originalName.capitalize(), it.value)
                }

                SubTitle(Modifier.padding(top = paddingBig, bottom = 8.dp), R.string.ingredients)

                // A null amount is shown as an empty string, so the row still renders with just
                // the ingredient name.
                recipe.ingredients.forEach {
                    RecipeDetail(
                        it.ingredient.capitalize(),
                        it.amount ?: ""
                    )
                }

                SubTitle(Modifier.padding(top = paddingBig), R.string.cooking)

                // The label is resolved once, outside the loop, and reused for every step.
                val step = stringResource(R.string.step)
                // Labels count from 1, so index 0 becomes "<step> 1". substringAfter(' ') drops
                // everything up to and including the first space, so "1. Boil water" shows as
                // "Boil water". Text with no space is returned whole.
                recipe.steps.forEachIndexed { index, stepText ->
                    CookingStep(
                        stepString = "$step ${index + 1}", step = stepText.substringAfter(' ')
                    )
                }
            }
        }
    }
}

@Composable
private fun MealImage(recipe: Recipe) {
    Box(
        contentAlignment = Alignment.TopStart,
    ) {
        // Coil loads recipe.image asynchronously with a crossfade. The neutral background shows
        // until the image is drawn, and Crop fills the full-width, 189dp-high area.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current).data(recipe.image).crossfade(true)
                .build(),
            contentDescription = recipe.title,
            modifier = Modifier
                .padding(top = padding)
                .fillMaxWidth()
                .height(189.dp)
                .background(neutral),
            alignment = Alignment.Center,
            contentScale = ContentScale.Crop,
        )

        // The badge is aligned to the bottom-right of the Box over the image. The first padding is
        // the outer margin; the background and the second padding then form the rounded chip
        // around the text.
        Text(
            text = stringResource(recipe.mealType.toTextResId()),
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(padding)
                .background(MaterialTheme.colorScheme.primary, RoundedCornerShape(8.dp))
                .padding(vertical = 9.dp, horizontal = 14.dp),
            fontSize = 16.sp,
            fontWeight = FontWeight(600),
            lineHeight = 16.sp
        )
    }
}

@Composable
private fun CookingStep(stepString: String, step: String) {
    // Modifier order matters: outer padding, then background, then inner padding, so the colored
    // chip hugs the label rather than the whole gap.
    Text(
        text = stepString,
        modifier = Modifier
            .padding(top = padding)
            .background(MaterialTheme.colorScheme.primary, RoundedCornerShape(8.dp))
            .padding(horizontal = 8.dp, vertical = 5.dp),
        fontSize = 14.sp,
        fontWeight = FontWeight(600),
        lineHeight = 16.sp
    )

    Text(
        text = step,
        modifier = Modifier.padding(top = paddingSmall),
        fontSize = 15.sp,
        lineHeight = 24.sp
    )
}

@Composable
private fun SubTitle(modifier: Modifier, titleResId: Int) {
    // The caller supplies the modifier, so each subtitle can set its own top and bottom spacing.
    Text(
        text = stringResource(titleResId),
        modifier = modifier,
        color = neutral,
        fontSize = 12.sp,
        fontWeight = FontWeight(600),
        letterSpacing = 0.12.sp,
        lineHeight = 20.sp
    )
}

@Composable
private fun IconValues(recipe: Recipe) {
    Row(
        modifier = Modifier.padding(top = padding),
        horizontalArrangement = Arrangement.spacedBy(padding),
        verticalAlignment = Alignment.Top,
    ) {
        // Calories and time append localized unit strings, while servings is shown as the bare
        // number.
        IconValue(drawableResId = R.drawable.ic_calories, value = "${recipe.calories} ${stringResource(R.string.cal_unit)}")
        IconValue(drawableResId = R.drawable.ic_time, value = "${recipe.timeToMake} ${stringResource(R.string.min_unit)}")
        IconValue(drawableResId = R.drawable.ic_serves, value = "${recipe.serves}")
    }
}
