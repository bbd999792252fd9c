/*
 * Shows the loaded sound groups as one two-column grid of image cards, each with a title and the
 * name of its group. ContentLoadingUI is given the view model's uiState and its loadData
 * reference, and its content lambda receives the list of SoundGroup that the grid is built from.
 * Each card's click passes onItemClick the item's index within its group and a Playlist built from
 * that index and group. Only the first item of the first group also reports its image's
 * root-relative bounds to the view model through saveTryToRelaxBounds.
 */
package com.velmevik.blood.presentation.home.insights.music

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.velmevik.blood.data.music.model.SoundGroup
import com.velmevik.blood.domain.music.Playlist
import com.velmevik.blood.presentation.common.contentLoading.ContentLoadingUI
import com.velmevik.blood.presentation.design.padding
import com.velmevik.blood.presentation.design.paddingBig
import com.velmevik.blood.presentation.design.paddingSmall
import com.velmevik.blood.presentation.design.theme.neutral
import org.koin.androidx.compose.koinViewModel

@Composable
fun MusicLibrary(
    model: MusicLibraryViewModel = koinViewModel(),
    onItemClick: (playlistIndex: Int, playlist: Playlist) -> Unit) {

    // The type argument fixes the content lambda's parameter as List<SoundGroup>, so soundGroups
    // is the loaded data.
    ContentLoadingUI<List<SoundGroup>>(model.uiState, model::loadData) { soundGroups ->

        LazyVerticalGrid(
            modifier = Modifier
                .padding(top = paddingSmall),
            contentPadding = PaddingValues(
                start = padding,
                top = 0.dp,
                end = padding,
                bottom = paddingBig
            ),
            columns = GridCells.Fixed(2),
            verticalArrangement = Arrangement.spacedBy(paddingBig),
            horizontalArrangement = Arrangement.spacedBy(paddingSmall)
        ) {

            // Every group's items go into the same grid with no header or span, so groups run on
            // from one another: after a group of 3 items, the next group's first item sits in the
            // right column of row 2.
            soundGroups.forEachIndexed { soundGroupIndex, soundGroup ->

                itemsIndexed(soundGroup.items) { itemIndex, sound ->

                    // The very first item reports its image bounds to the view model
                    if (itemIndex == 0 && soundGroupIndex == 0) {
                        // itemIndex counts within the group only, so the first item of the second
                        // group is also index 0; soundGroupIndex is what limits this branch to a
                        // single cell.
                        val playlist = Playlist(itemIndex, soundGroup)

                        // This is the only call that passes onImagePositioned, so the view model
                        // receives bounds only for this one image.
                        InsightItem(
                            onItemClick = { onItemClick(itemIndex, playlist) },
                            imageUrl = sound.images.thumbnail,
                            title = sound.name,
                            subtitle = soundGroup.name,
                            onImagePositioned = { bounds ->
                                model.saveTryToRelaxBounds(
                                    bounds,
                                    8f,
                                    playlist)
                            }
                        )
                    } else {
                        // The Playlist is built inside the click lambda, so a new one is created
                        // on each click rather than while composing.
                        InsightItem(
                            onItemClick = { onItemClick(itemIndex, Playlist(itemIndex, soundGroup)) },
                            imageUrl = sound.images.thumbnail,
                            title = sound.name,
                            subtitle = soundGroup.name)
                    }

                }
            }
        }
    }
}

/**
 * Draws one card: a 160dp cropped image, then the title and a smaller subtitle in the neutral
 * color; onImagePositioned is optional and stays unused when null.
 */
@Composable
private fun InsightItem(
    onItemClick: () -> Unit,
    imageUrl: String,
    title: String,
    subtitle: String,
    onImagePositioned: ((Rect) -> Unit)? = null
) {

    // clip comes before clickable, so the click area and its indication follow the 10dp rounded
    // corners.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .clickable(onClick = onItemClick)
    ) {
        val context = LocalContext.current
        // Coil loads the URL and fades the image in once it arrives.
        val imageRequest = ImageRequest.Builder(context)
            .data(imageUrl)
            .crossfade(true)
            .build()

        AsyncImage(
            model = imageRequest,
            contentDescription = title,
            contentScale = ContentScale.Crop,
            modifier = Modifier
                .fillMaxWidth()
                .height(160.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(neutral)
                .onGloballyPositioned { coordinates ->
                    onImagePositioned?.invoke(coordinates.boundsInRoot())
                },
            alignment = Alignment.Center
        )

        Text(
            text = title,
            fontSize = 15.sp,
            fontWeight = FontWeight(500),
            modifier = Modifier
                .padding(top = 12.dp)
        )

        // The subtitle uses the same neutral color as the image's placeholder background.
        Text(
            text = subtitle,
            fontSize = 13.sp,
            color = neutral,
            modifier = Modifier
                .padding(top = 4.dp)
        )

    }

}
