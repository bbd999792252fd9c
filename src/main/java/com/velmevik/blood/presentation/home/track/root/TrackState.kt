/*
 * Sealed root type of every state the track view model emits.
 */
package com.velmevik.blood.presentation.home.track.root

sealed class TrackState
