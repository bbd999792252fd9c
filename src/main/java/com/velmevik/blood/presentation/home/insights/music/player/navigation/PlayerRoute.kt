/*
 * Defines the music player destination and builds its route from a playlist encoded as URI-escaped
 * JSON.
 */
package com.velmevik.blood.presentation.home.insights.music.player.navigation

import android.net.Uri
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.velmevik.blood.domain.music.Playlist
import com.velmevik.blood.presentation.home.insights.music.player.PlayerScreen
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * This prefix is shared by the route pattern and by asPlayerRoute, so built routes always match
 * the destination.
 */
private const val playerRoute = "player"

/**
 * The playlist travels in the route as JSON; PlayerViewModel reads it as the argument "playlist".
 */
fun Playlist.asPlayerRoute(): String = "$playerRoute/${Uri.encode(Json.encodeToString(this))}"

fun NavGraphBuilder.playerRoute(navController: NavHostController) {
    composable(
        "$playerRoute/{playlist}",
        arguments = listOf(navArgument("playlist") { type = PlaylistParamType })
    ) {
        // Only the close callback is passed here; this lambda does not read the playlist argument.
        PlayerScreen(onCloseClick = { navController.popBackStack() })
    }
}
