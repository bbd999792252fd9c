/*
 * Turns camera frames into average colours using integer fixed-point math. yuvToNv copies the
 * three planes of an android.media.Image into one byte array. yuvSpToRGBAvg decodes a semi-planar
 * array pixel by pixel, sums the channels and divides each sum by the pixel count.
 */
package com.velmevik.pulse.processing

import android.media.Image

class Processing : ProcessingSupport {
    /**
     * Converts YUV_420_888 to NV21.
     */
    override fun yuvToNv(image: Image): ByteArray {
        val buffer0 = image.planes[0].buffer
        val buffer1 = image.planes[1].buffer
        val buffer2 = image.planes[2].buffer

        val buffer0Size = buffer0.remaining()
        val buffer1Size = buffer1.remaining()
        val buffer2Size = buffer2.remaining()

        // The array length is the sum of the bytes left in all three buffers, and each get below
        // fills the next consecutive slice.
        val nv21Bytes = ByteArray(buffer0Size + buffer1Size + buffer2Size)

        buffer0.get(nv21Bytes, 0, buffer0Size)
        // Plane 2 is copied before plane 1, so the chroma block after luma starts with plane 2's
        // bytes.
        buffer2.get(nv21Bytes, buffer0Size, buffer2Size)
        buffer1.get(nv21Bytes, buffer0Size + buffer2Size, buffer1Size)

        return nv21Bytes
    }

    /**
     * Decodes a YUV420SP frame and returns the average of its R, G and B channels.
     */
    override fun yuvSpToRGBAvg(yuv420sp: ByteArray, width: Int, height: Int): RGB {
        val totalRGB = yuvSpToRGBSum(yuv420sp, width, height)
        // Integer division truncates each mean, and a zero width or height throws
        // ArithmeticException.
        return RGB(
            red =   (totalRGB.red / (width * height)),
            green = (totalRGB.green / (width * height)),
            blue =  (totalRGB.blue / (width * height))
        )
    }

    /**
     * Decodes a YUV420SP frame pixel by pixel and sums up the R, G and B channels.
     */
    private fun yuvSpToRGBSum(yuv420sp: ByteArray, width: Int, height: Int): RGB {
        val frameSize = width * height
        var sumRed = 0
        var sumGreen = 0
        var sumBlue = 0
        var yp = 0
        for (j in 0 until height) {
            // Chroma rows are shared by two luma rows and follow the luma plane
            var uvp = frameSize + (j shr 1) * width
            var u = 0
            var v = 0
            for (i in 0 until width) {
                var y = (yuv420sp[yp].toInt() and 0xff) - 16
                if (y < 0) {
                    y = 0
                }
                // Each chroma pair serves two neighbouring pixels: even columns read V and then U,
                // and odd columns reuse them.
                if ((i and 1) == 0) {
                    v = (yuv420sp[uvp++].toInt() and 0xff) - 128
                    u = (yuv420sp[uvp++].toInt() and 0xff) - 128
                }
                // Coefficients are scaled by 1024, so the clamps below cap each channel at 18
                // bits.
                val y1192 = y * 1192
                var r = y1192 + v * 1634
                var g = y1192 - v * 833 - u * 400
                var b = y1192 + u * 2066

                if (r < 0) {
                    r = 0
                } else if (r > 262143) {
                    r = 262143
                }
                if (g < 0) {
                    g = 0
                } else if (g > 262143) {
                    g = 262143
                }
                if (b < 0) {
                    b = 0
                } else if (b > 262143) {
                    b = 262143
                }

                // The shifts keep the top 8 of 18 bits. For example, Y 235 with neutral chroma
                // gives r = 219*1192 = 261048, which becomes 254.
                val pixel = (r shl 6 and 0xff0000) or 0xff000000.toInt() or (g shr 2 and 0xff00) or (b shr 10 and 0xff)
                sumRed += pixel shr 16 and 0xff
                sumGreen += pixel shr 8 and 0xff
                sumBlue += pixel and 0xff
                yp++
            }
        }
        return RGB(sumRed, sumGreen, sumBlue)
    }
}
