/*
 * Supplies the axis labels for a period beginning at startTime.
 */
package com.velmevik.blood.data.track.names

interface NamesProvider {
    fun provide(startTime: Long): List<String>
}
