package com.velmevik.blood.presentation.home.export

import android.graphics.Bitmap
import android.view.View.MeasureSpec
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalView
import androidx.core.view.drawToBitmap

/**
 * Composes [content] unseen in the window at its own size (unbounded width and height) and hands
 * one bitmap of it to [onCapture] once it has been composed.
 */
@Composable
fun BitmapComposable(
    onCapture: (Bitmap) -> Unit,
    content: @Composable () -> Unit,
) {
    val root = LocalView.current.rootView as ViewGroup
    DisposableEffect(content) {
        val composeView = ComposeView(root.context).apply {
            alpha = 0f
            setContent(content)
        }
        root.addView(composeView)
        // Measured and laid out again here, unbounded, as the window would clip it to the screen.
        composeView.post {
            val unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            composeView.measure(unspecified, unspecified)
            composeView.layout(0, 0, composeView.measuredWidth, composeView.measuredHeight)
            onCapture(composeView.drawToBitmap())
        }
        onDispose { root.removeView(composeView) }
    }
}
