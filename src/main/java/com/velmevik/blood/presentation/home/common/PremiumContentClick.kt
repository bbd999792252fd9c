/*
 * Builds remembered click handlers for indexed content lists that gate items behind premium
 * status. Premium users get every clicked item passed to the item callback. Non-premium users get
 * the item only at index 0 or below, and any higher index calls the premium callback instead. The
 * music variant also trims that free playlist down to its first sound.
 */
package com.velmevik.blood.presentation.home.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.velmevik.blood.domain.music.Playlist

@Composable
fun <T> onContentItemClick(
    isPremium: Boolean,
    itemClickCallback: (T) -> Unit,
    onPremiumItemClick: () -> Unit
): (index: Int, item: T) -> Unit = remember(isPremium, itemClickCallback, onPremiumItemClick) {
    { index, item ->
        when {
            // The premium check comes first, so premium users reach items at every index,
            // including those above 0.
            isPremium -> {
                itemClickCallback(item)
            }

            // Item with index above 0 is premium content
            index > 0 -> {
                onPremiumItemClick()
            }

            else -> {
                itemClickCallback(item)
            }
        }
    }
}

@Composable
fun onMusicContentItemClick(
    isPremium: Boolean,
    itemClickCallback: (Playlist) -> Unit,
    onPremiumItemClick: () -> Unit
): (index: Int, item: Playlist) -> Unit = remember(isPremium, itemClickCallback, onPremiumItemClick) {
    { index, playlist ->
        when {
            isPremium -> {
                itemClickCallback(playlist)
            }

            // Playlist with index above 0 is premium content
            index > 0 -> {
                onPremiumItemClick()
            }

            else -> {

                // for the first non-premium playlist we only include its first sound
                val sound = playlist.soundGroup.items.first()
                // If the sound group is empty, first() throws NoSuchElementException. For a
                // three-sound playlist at index 0, the callback receives a copy whose sound group
                // holds only the first sound.
                val soundGroup = playlist.soundGroup.copy(items = listOf(sound))

                itemClickCallback(playlist.copy(soundGroup = soundGroup))
            }
        }
    }
}
