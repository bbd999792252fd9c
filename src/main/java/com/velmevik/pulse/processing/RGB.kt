/*
 * Value holder for per-channel colour sums or integer averages.
 */
package com.velmevik.pulse.processing

data class RGB (val red: Int, val green: Int, val blue: Int)
