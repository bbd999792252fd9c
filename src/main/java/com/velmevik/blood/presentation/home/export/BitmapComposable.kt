package com.velmevik.blood.presentation.home.export

import android.graphics.Bitmap
import android.view.ViewTreeObserver
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.drawToBitmap

/**
 * Composes [content] unseen at its own size (unbounded height) and hands one bitmap of it to
 * [onCapture] after its first layout.
 */
@Composable
fun BitmapComposable(
    onCapture: (Bitmap) -> Unit,
    content: @Composable () -> Unit,
) {
    AndroidView(
        modifier = Modifier
            .wrapContentSize(align = Alignment.TopStart, unbounded = true)
            .alpha(0f),
        factory = { context ->
            ComposeView(context).apply {
                setContent(content)
                viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        if (width == 0 || height == 0) return
                        viewTreeObserver.removeOnGlobalLayoutListener(this)
                        post { onCapture(drawToBitmap()) }
                    }
                })
            }
        }
    )
}
