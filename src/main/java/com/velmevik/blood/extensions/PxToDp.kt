package com.velmevik.blood.extensions

/**
 * Function form of [pxToDp], as HomeScreen calls it.
 */
fun getPxToDp(px: Int): Int = px.pxToDp
