/*
 * Pairs a sound with its group's name for the player UI.
 */
package com.velmevik.blood.presentation.home.insights.music.player

import com.velmevik.blood.data.music.model.Sound

data class PlayingMedia(
    val groupName : String,
    val sound : Sound
)
