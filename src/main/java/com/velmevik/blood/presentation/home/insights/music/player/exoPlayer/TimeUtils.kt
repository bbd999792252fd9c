/*
 * Formats a millisecond duration as whole minutes and zero-padded seconds, so 125000 becomes
 * "2:05".
 */
package com.velmevik.blood.presentation.home.insights.music.player.exoPlayer

fun Long.milliSecondsToMinSecString() = secToMinSecString(this / 1000)

private fun secToMinSecString(sec: Long): String {
    return String.format("%d:%02d", sec / 60, sec % 60)
}
