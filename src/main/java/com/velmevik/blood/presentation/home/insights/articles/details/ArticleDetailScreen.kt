/*
 * Shows one article full-screen: a fixed toolbar with the article name and a back action, above a
 * scrolling column holding the thumbnail, a heading row with reading time, and the body text. Back
 * navigation is handed to the caller through onBackClick, after an interstitial is optionally
 * shown through the hosting MainActivity.
 */
package com.velmevik.blood.presentation.home.insights.articles.details

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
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
import com.velmevik.blood.data.articles.model.Article
import com.velmevik.blood.presentation.design.padding
import com.velmevik.blood.presentation.design.paddingBig
import com.velmevik.blood.presentation.design.paddingHuge
import com.velmevik.blood.presentation.design.theme.neutral
import com.velmevik.blood.presentation.home.insights.common.TitledBackToolbar

@Composable
fun ArticleDetailScreen(
    article: Article,
    onBackClick: () -> Unit,
) {
    val context = LocalContext.current
    // Unchecked cast: the screen must be composed with an Activity as its context, or composition
    // throws ClassCastException.
    val activity = context as Activity
    Column {
        TitledBackToolbar(title = article.name, onBackClick = {
            // Show an interstitial ad (if hosted in MainActivity), then navigate back regardless
            (activity as? MainActivity)?.showInterAd().also {
                onBackClick()
            }
        })
        // Only this inner column scrolls, so the toolbar stays pinned, and rememberScrollState
        // keeps the offset across recompositions.
        Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
            // Coil loads the thumbnail URL asynchronously with a crossfade. The neutral background
            // fills the 189dp slot until the image arrives, and Crop scales the image to cover the
            // full width.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(article.thumbnails.link)
                    .crossfade(true)
                    .build(),
                contentDescription = article.name,
                modifier = Modifier
                    .padding(top = padding)
                    .fillMaxWidth()
                    .height(189.dp)
                    .background(neutral),
                alignment = Alignment.Center,
                contentScale = ContentScale.Crop,
            )
            // SpaceBetween puts the heading at the start edge and the reading time at the end
            // edge, and Top alignment keeps their tops level despite the different font sizes.
            Row(
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = paddingBig, top = paddingHuge, end = paddingBig)
            ) {
                // The heading comes from a fixed string resource, so it is the same for every
                // article.
                Text(
                    text = stringResource(id = R.string.balanced_diet),
                    fontSize = 21.sp,
                    fontWeight = FontWeight.W600
                )
                // For minToRead = 5 this shows 5, then a space, then the read_unit string.
                Text(
                    text = "${article.minToRead} ${stringResource(id = R.string.read_unit)}",
                    fontSize = 13.sp,
                    color = neutral
                )
            }
            // navigationBarsPadding keeps the body's last lines clear of the system navigation
            // bar.
            Text(
                text = article.text,
                fontSize = 15.sp,
                lineHeight = 25.sp,
                modifier = Modifier
                    .navigationBarsPadding()
                    .padding(
                        start = paddingBig,
                        end = paddingBig,
                        top = 18.dp,
                        bottom = paddingBig
                    )
            )
        }
    }
}
