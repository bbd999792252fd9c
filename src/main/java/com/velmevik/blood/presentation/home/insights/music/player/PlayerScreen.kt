/*
 * Renders a full-screen music player for the media held by PlayerViewModel, and draws nothing
 * while that media is null. A cropped background image sits under a column that fades from
 * transparent to black and holds a close button, a loading/error area, the title and group name,
 * the transport buttons, a progress slider and the elapsed and remaining times. State flows one
 * way: the screen reads the view model's currentMedia flow and state values, and each user action
 * and the lifecycle pause callback calls back into the view model.
 */
package com.velmevik.blood.presentation.home.insights.music.player

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.velmevik.blood.MainActivity
import com.velmevik.blood.R
import com.velmevik.blood.data.music.model.Sound
import com.velmevik.blood.presentation.design.paddingBig
import com.velmevik.blood.presentation.design.paddingHuge
import com.velmevik.blood.presentation.design.paddingSmall
import com.velmevik.blood.presentation.design.padding
import com.velmevik.blood.presentation.design.theme.neutral
import com.velmevik.blood.presentation.home.components.ToolbarIcon
import com.velmevik.blood.presentation.home.insights.music.player.exoPlayer.LifecyclePauseNotifier
import com.velmevik.blood.presentation.home.insights.music.player.exoPlayer.LoadErrorPlayerUI
import com.velmevik.blood.presentation.home.insights.music.player.exoPlayer.PlayerButton
import com.velmevik.blood.presentation.home.insights.music.player.exoPlayer.ProgressSlider
import com.velmevik.blood.presentation.home.insights.music.player.exoPlayer.Time
import org.koin.androidx.compose.navigation.koinNavViewModel

@Composable
fun PlayerScreen(
    viewModel: PlayerViewModel = koinNavViewModel(),
    onCloseClick: () -> Unit
) {
    val context = LocalContext.current
    // The cast throws ClassCastException unless the composition's context is itself an Activity,
    // so this screen must be hosted directly in an activity context.
    val activity = context as Activity

    // Collection pauses while the lifecycle is below STARTED, and reading value here makes the
    // screen recompose whenever the media changes.
    val currentMedia = viewModel.currentMedia.collectAsStateWithLifecycle().value

    // With no current media, nothing is emitted at all, including the close button.
    currentMedia?.let { media ->

        Box(
            modifier = Modifier.fillMaxSize()
        ) {

            // Placed first in the Box so the gradient Column below is drawn on top of the image.
            Background(media.sound)

            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        Brush.verticalGradient(listOf(Color.Transparent, Color.Black))
                    ),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // Read once per recomposition and shared by LoadErrorPlayerUI and the play/pause
                // button, so both show the same state in a frame.
                val isPlaying = viewModel.isPlaying.value

                // The ad call is skipped when the activity is not a MainActivity, but onCloseClick
                // still runs in every case.
                ToolbarIcon(
                    modifier = Modifier
                        .align(Alignment.End)
                        .padding(padding)
                        .statusBarsPadding(),
                    iconResId = R.drawable.ic_close_white,
                    onIconClick = {
                        (activity as? MainActivity)?.showInterAd()
                        onCloseClick.invoke()
                              },
                )

                // weight(1f) gives this area all leftover height, which pushes the text and
                // controls toward the bottom.
                LoadErrorPlayerUI(
                    modifier = Modifier.weight(1f),
                    isLoading = viewModel.isMediaLoading.value,
                    isPlaying = isPlaying,
                    isError = viewModel.isError.value,
                    onRetryClick = { viewModel.retryPlay() }
                )

                // Pauses playback through the view model whenever the notifier fires its callback.
                LifecyclePauseNotifier { viewModel.pause() }

                Text(
                    text = media.sound.name,
                    color = Color.White,
                    fontSize = 21.sp,
                    fontWeight = FontWeight(500),
                    lineHeight = 21.sp
                )

                Text(
                    modifier = Modifier.padding(top = 10.dp),
                    text = media.groupName,
                    color = Color(0x99FFFFFF),
                    fontSize = 17.sp,
                    fontWeight = FontWeight(400),
                    lineHeight = 17.sp
                )

                Row(
                    modifier = Modifier
                        .padding(top = 40.dp),
                    horizontalArrangement = Arrangement.spacedBy(paddingHuge),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    PlayerButton(drawableResId = R.drawable.ic_prev, onClick = { viewModel.playPrev() })
                    // Icon and action come from the same isPlaying value, so a tap while playing
                    // pauses and otherwise plays; the lambda is rebuilt with a fresh value on each
                    // recomposition.
                    PlayerButton(drawableResId = if (isPlaying) R.drawable.ic_pause else R.drawable.ic_play,
                        onClick = {
                            if (isPlaying) {
                                viewModel.pause()
                            } else {
                                viewModel.play()
                            }
                        })
                    PlayerButton(drawableResId = R.drawable.ic_next, onClick = { viewModel.playNext() })
                }

                // Only a value is passed and no change callback, so here the slider just shows
                // progress.
                ProgressSlider(
                    modifier = Modifier
                        .padding(start = paddingBig, top = paddingHuge, end = paddingBig),
                    progressToDisplay = viewModel.progress.value
                )

                // The fixed 95.dp bottom padding is added on top of the navigation bar inset.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = paddingBig,
                            top = paddingSmall,
                            end = paddingBig,
                            bottom = 95.dp
                        )
                        .navigationBarsPadding(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    // SpaceBetween puts elapsed time at the start edge and remaining time at the
                    // end edge.
                    Time(text = viewModel.pastTime.value)
                    Time(text = viewModel.remainTime.value)
                }
            }
        }
    }
}

@Composable
private fun Background(sound: Sound) {
    // The neutral background color shows while the image loads or if it fails; Crop with Center
    // alignment fills the screen, and crossfade fades the image in.
    AsyncImage(
        modifier = Modifier
            .fillMaxSize()
            .background(neutral),
        model = ImageRequest.Builder(context = LocalContext.current)
            .data(sound.images.fullSize)
            .crossfade(true)
            .build(),
        contentScale = ContentScale.Crop,
        alignment = Alignment.Center,
        contentDescription = sound.name
    )
}
