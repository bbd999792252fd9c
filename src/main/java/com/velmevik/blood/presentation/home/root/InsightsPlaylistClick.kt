/*
 * Opens the player for a tapped playlist by pushing the playlist's JSON-carrying route onto the
 * back stack.
 */
package com.velmevik.blood.presentation.home.root

import androidx.navigation.NavHostController

import com.velmevik.blood.domain.music.Playlist
import com.velmevik.blood.presentation.home.insights.music.player.navigation.asPlayerRoute

internal class InsightsPlaylistClick(
    private val navController: NavHostController,
) : (Playlist) -> Unit {

    override fun invoke(playlist: Playlist) {
        navController.navigate(playlist.asPlayerRoute())
    }
}
