package com.velmevik.blood.presentation.home.insights.music.player.exoPlayer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.velmevik.blood.presentation.common.contentLoading.Error

/**
 * Displays a loading indicator or an error overlay for the player.
 *
 * @param modifier The modifier to apply to the layout.
 * @param isLoading A boolean indicating whether the media is currently loading.
 * @param isPlaying A boolean indicating whether the media is currently playing.
 * @param isError A boolean indicating whether an error has occurred.
 * @param onRetryClick A function to be called when retry is clicked.
 */
@Composable
internal fun LoadErrorPlayerUI(
    modifier: Modifier = Modifier,
    isLoading: Boolean = false,
    isPlaying: Boolean = false,
    isError: Boolean = false,
    onRetryClick: () -> Unit
) {
    // Later children draw on top, so the error overlay covers the spinner when both show. TopStart
    // places the error at the corner, while the spinner box fills the area to center itself.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // The spinner shows only while loading and not yet playing, so buffering during playback
        // shows nothing.
        if (isLoading && !isPlaying) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator()
            }
        }

        // This is not exclusive with loading; the spinner and error can both appear.
        if (isError) {
            Error(
                modifier = Modifier.background(
                    color = MaterialTheme.colorScheme.background
                        .copy(alpha = .2f),
                    shape = RoundedCornerShape(10.dp)
                ),
                onClick = onRetryClick
            )
        }
    }
}
