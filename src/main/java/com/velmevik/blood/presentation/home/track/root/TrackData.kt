/*
 * Sealed parent of the track states that carry data, itself a TrackState.
 */
package com.velmevik.blood.presentation.home.track.root

sealed class TrackData: TrackState()
