/*
 * Draws a content bitmap onto a PDF page canvas. Gravity.apply places the bitmap's own width and
 * height inside a page-sized rectangle, and drawBitmap scales the bitmap into the resulting
 * rectangle. The paint filters and dithers the bitmap.
 */
package com.velmevik.blood.data.export

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.Gravity

class PdfPageDrawer {
    private val bitmapPaint = Paint().apply {
        isFilterBitmap = true
        isDither = true
    }

    private var pageGravity: Int = Gravity.NO_GRAVITY

    fun draw(
        canvas: Canvas,
        pageWidth: Int,
        pageHeight: Int,
        contentBitmap: Bitmap
    ) {
        val dstRect = Rect()
        val targetRect = Rect(0, 0, pageWidth, pageHeight)

        // pageGravity is NO_GRAVITY and nothing here changes it, so the bitmap keeps its own size
        // at the page's top-left corner; for example, a 400x300 bitmap gets dstRect (0, 0, 400,
        // 300).
        Gravity.apply(
            pageGravity,
            contentBitmap.width,
            contentBitmap.height,
            targetRect,
            dstRect
        )

        canvas.drawBitmap(contentBitmap, null, dstRect, bitmapPaint)
    }
}
