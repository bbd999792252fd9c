/*
 * Turns a playlist click into navigation on the bottom sheet's nav controller, which opens that
 * playlist's player route.
 */
package com.velmevik.blood.presentation.home.root

import androidx.navigation.NavHostController
import com.velmevik.blood.domain.music.Playlist
import com.velmevik.blood.presentation.home.insights.music.player.navigation.asPlayerRoute

internal class HomeScreenPlaylistClick(private val bottomSheetNavController: NavHostController) : (Playlist) -> Unit {
  override fun invoke(playList: Playlist) {
    bottomSheetNavController.navigate(playList.asPlayerRoute())
  }
}
