/*
 * Singleton track state used when there is no data to chart.
 */
package com.velmevik.blood.presentation.home.track.root

object EmptyTrackData : TrackData()
