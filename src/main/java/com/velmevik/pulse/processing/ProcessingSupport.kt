/*
 * Contract that Processing implements for frame packing and RGB averaging.
 */
package com.velmevik.pulse.processing

import android.media.Image

interface ProcessingSupport {
    fun yuvToNv(image: Image) : ByteArray
    fun yuvSpToRGBAvg(yuv420sp: ByteArray, width: Int, height: Int) : RGB
}
