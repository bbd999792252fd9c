/*
 * Connects a media3 ExoPlayer to Compose state and to the screen's lifecycle. buildExoPlayer makes
 * a player whose listener writes buffering, playing and error flags into the caller's
 * MutableStates, so the UI recomposes as they change. LifecyclePauseNotifier lets the caller react
 * when the screen pauses. Nothing here releases the player.
 */
package com.velmevik.blood.presentation.home.insights.music.player.exoPlayer

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

/**
 * An ExoPlayer that starts as soon as it is prepared and reports loading, playing and error into
 * the given states; onMediaEnded is called when a track ends.
 */
fun buildExoPlayer(
    context: Context,
    onMediaLoading: MutableState<Boolean>,
    onIsPlaying: MutableState<Boolean>,
    onMediaError: MutableState<Boolean>,
    onMediaEnded: () -> Unit
): ExoPlayer = ExoPlayer.Builder(context).build().apply {
    playWhenReady = true
    addListener(object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            // Loading is true only while buffering; every other state, including ended, clears it.
            onMediaLoading.value = playbackState == Player.STATE_BUFFERING
            // The error flag is cleared once the player reaches ready again, for example after the
            // media is prepared anew.
            if (playbackState == Player.STATE_READY) onMediaError.value = false
            if (playbackState == Player.STATE_ENDED) onMediaEnded()
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            onIsPlaying.value = isPlaying
        }

        override fun onPlayerError(error: PlaybackException) {
            // After an error, loading reads false and error reads true until the player next
            // buffers or becomes ready.
            onMediaLoading.value = false
            onMediaError.value = true
        }
    })
}

/**
 * Calls onPause each time the screen's lifecycle gets ON_PAUSE.
 */
@Composable
fun LifecyclePauseNotifier(onPause: () -> Unit) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // This is keyed on the owner, so a new lifecycle owner gets a fresh observer. onDispose
    // removes the observer, so a screen that has been left stops getting calls.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_PAUSE) onPause()
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
}
