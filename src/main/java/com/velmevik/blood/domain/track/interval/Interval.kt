package com.velmevik.blood.domain.track.interval

/**
 * Epoch milliseconds, both bounds inclusive.
 */
data class Interval(val start: Long, val end: Long)
