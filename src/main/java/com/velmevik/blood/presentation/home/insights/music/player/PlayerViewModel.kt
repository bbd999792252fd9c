/*
 * Plays a playlist's sounds through an ExoPlayer and exposes Compose state for the player screen.
 * The playlist read from saved state fixes the sound list and the start index. play(index) builds
 * a progressive media source, prepares the player and stores the index, which maps into
 * currentMedia. Player callbacks write the loading, playing and error flags, and the end of a
 * track calls playNext. A main-looper runnable re-posts itself every second to refresh progress
 * and the time labels, until onCleared removes it and releases the player.
 */
package com.velmevik.blood.presentation.home.insights.music.player

import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.State
import androidx.compose.runtime.asFloatState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import com.velmevik.blood.data.music.model.Sound
import com.velmevik.blood.data.music.model.SoundGroup
import com.velmevik.blood.domain.music.Playlist
import com.velmevik.blood.presentation.home.insights.music.player.exoPlayer.buildExoPlayer
import com.velmevik.blood.presentation.home.insights.music.player.exoPlayer.milliSecondsToMinSecString
import com.velmevik.blood.presentation.utils.asVMStateFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map

class PlayerViewModel(
    appContext: Application,
    savedStateHandle: SavedStateHandle
) : AndroidViewModel(appContext) {

    /**
     * requireNotNull makes construction fail when no "playlist" entry was saved, so the screen
     * must be opened with one.
     */
    private val playlist : Playlist =
        requireNotNull(savedStateHandle["playlist"])

    /**
     * Only play(index) writes this, and currentMedia is derived from it.
     */
    private val currentMediaIndex = MutableStateFlow(playlist.startItemIndex)

    private val soundGroup : SoundGroup = playlist.soundGroup
    private val sounds : List<Sound> = soundGroup.items
    /**
     * Wrap-around bound used by playNext and playPrev.
     */
    private val playlistLastIndex = sounds.lastIndex

    // player UI state
    val isMediaLoading = mutableStateOf(true)
    val isPlaying = mutableStateOf(false)
    val isError = mutableStateOf(false)
    private val _progress = mutableFloatStateOf(0f)
    val progress = _progress.asFloatState()
    private val _pastTime = mutableStateOf("")
    val pastTime : State<String> = _pastTime
    private val _remainTime = mutableStateOf("")
    val remainTime : State<String> = _remainTime

    private val dataSourceFactory : DataSource.Factory = DefaultDataSource.Factory(
        appContext,
        /* baseDataSourceFactory= */ DefaultDataSource.Factory(appContext)
    )

    private val durationUpdateHandler : Handler = Handler(Looper.getMainLooper())

    /**
     * The flags are passed as MutableState so the player callbacks set them directly, and
     * onMediaEnded chains to the next sound.
     */
    private val exoPlayer : ExoPlayer = buildExoPlayer(
        context = appContext,
        onMediaLoading =  isMediaLoading,
        onIsPlaying = isPlaying,
        onMediaError = isError,
        onMediaEnded = { playNext() }
    )

    /** current music item playing in player */
    val currentMedia: StateFlow<PlayingMedia?> = currentMediaIndex.map {
        PlayingMedia(
            groupName = soundGroup.name,
            sound = sounds[it]
        )
    }.asVMStateFlow(initialValue = null, scope = viewModelScope)

    /**
     * Reads position and duration from the player and re-posts itself, so it repeats every
     * PROGRESS_UPDATE_INTERVAL until onCleared removes it.
     */
    private val positionRunnable : Runnable = object : Runnable {
        override fun run() {
            val pastTime = exoPlayer.currentPosition
            val duration = exoPlayer.duration

            _progress.floatValue = calculateProgress(pastTime,duration)
            _pastTime.value = generatePastTimeText(pastTime)
            _remainTime.value = generateRemainTime(pastTime,duration)
            durationUpdateHandler.postDelayed(this, PROGRESS_UPDATE_INTERVAL)
        }
    }

    /**
     * play starts preparing the start sound first, then the first refresh is posted with zero
     * delay.
     */
    init {
        play(playlist.startItemIndex) // starting playing from playlist passed index
        durationUpdateHandler.postDelayed(positionRunnable, 0) // start periodically update past time/remaining time/progress
    }

    /**
     * Example: 30000 ms of 120000 ms gives 0.25; 0 of 0 divides to NaN, which is mapped to 0.
     */
    private fun calculateProgress(pastMS : Long, durationMs : Long) : Float =
        (pastMS.toFloat() / durationMs)
            .run{
                if(this.isNaN()) 0f else this
            }

    private fun generatePastTimeText(pastMS : Long) : String {
        return pastMS.milliSecondsToMinSecString()
    }

    /**
     * Example: a duration of 120000 ms with 30000 ms past gives "-" plus 90000 ms formatted; a
     * zero or negative remainder gives an empty string.
     */
    private fun generateRemainTime(pastMS : Long, durationMs: Long) : String {
        val remain = durationMs - pastMS

        return if (remain > 0)
            MINUS + remain.milliSecondsToMinSecString()
        else
            ""
    }

    /**
     * Past the last index it wraps to index 0.
     */
    fun playNext() {
        val next = currentMediaIndex.value + 1
        if(next > playlistLastIndex) {
            play(0)
        }
        else {
            play(next)
        }
    }

    /**
     * Before index 0 it wraps to the last index.
     */
    fun playPrev() {
        val prev = currentMediaIndex.value - 1
        if(prev < 0) {
            play(playlistLastIndex)
        }
        else {
            play(prev)
        }
    }

    /**
     * Replaces the player's source and prepares it, and only then publishes the new index; index
     * must lie within sounds.
     */
    private fun play(index: Int) {
        val mediaItem = generateMediaItem(sounds[index])
        val mediaSource = ProgressiveMediaSource
            .Factory(dataSourceFactory)
            .createMediaSource(mediaItem)

        exoPlayer.setMediaSource(mediaSource)
        exoPlayer.prepare()
        currentMediaIndex.value = index
    }

    /**
     * The sound's link becomes the URI, and its name serves as both the media id and the title.
     */
    private fun generateMediaItem(mediaItemData : Sound) : MediaItem {
        return MediaItem.Builder()
            .setUri(mediaItemData.link)
            .setMediaId(mediaItemData.name)
            .setMediaMetadata(
                MediaMetadata.Builder()
                    .setTitle(mediaItemData.name)
                    .build()
            )
            .build()
    }

    /**
     * Prepares the already set media source again without rebuilding it.
     */
    fun retryPlay() {
        exoPlayer.prepare()
    }

    fun pause() {
        exoPlayer.pause()
    }

    fun play() {
        exoPlayer.play()
    }

    /**
     * Removing the callback before release keeps the runnable from reading a released player.
     */
    override fun onCleared() {
        super.onCleared()
        durationUpdateHandler.removeCallbacks(positionRunnable)
        exoPlayer.release()
    }

    companion object {
        /**
         * Delay in milliseconds between position refreshes.
         */
        private const val PROGRESS_UPDATE_INTERVAL: Long = 1000L

        private const val MINUS = "-"
    }

}
