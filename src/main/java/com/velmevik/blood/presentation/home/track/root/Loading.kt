package com.velmevik.blood.presentation.home.track.root

/**
 * The state before the first track data arrives.
 */
object Loading : TrackState()
