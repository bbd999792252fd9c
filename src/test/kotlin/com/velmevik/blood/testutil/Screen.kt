package com.velmevik.blood.testutil

import android.app.Activity
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.ComposeTimeoutException
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.junit4.ComposeTestRule
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The texts of the screen shown, top to bottom as the semantics tree lists them. */
fun ComposeTestRule.screenTexts(): List<String> =
    onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
        .fetchSemanticsNodes()
        .flatMap { node -> node.config[SemanticsProperties.Text].map { it.text } }

/** Waits up to 15 s for [done]; on time-out says what was awaited and what the screen held. */
fun ComposeTestRule.waitFor(what: String, done: () -> Boolean) = try {
    waitUntil(15_000, done)
} catch (e: ComposeTimeoutException) {
    throw AssertionError("not reached: $what\n" + onAllNodes(isRoot()).printToString() + "\n" + screenTexts(), e)
}

/**
 * Runs [check] until it passes, up to 15 s, letting the main looper run meanwhile (DataStore and
 * Room answer on their own threads; waitUntil alone doesn't run the looper), then once more, so
 * that a failure gives its own reason.
 */
fun ComposeTestRule.eventually(check: () -> Unit) {
    runCatching { waitUntil(15_000) { waitForIdle(); runCatching(check).isSuccess } }
    check()
}

/** A PNG of the activity's window under target/screenshots (captureToImage() hangs under Robolectric). */
fun Activity.saveScreenshot(name: String): File {
    val view = window.decorView
    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    var result = -1
    PixelCopy.request(window, bitmap, { result = it }, Handler(Looper.getMainLooper()))
    shadowOf(Looper.getMainLooper()).idle()
    check(result == PixelCopy.SUCCESS) { "PixelCopy failed: $result" }
    val file = File("target/screenshots/$name.png").apply { parentFile?.mkdirs() }
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    return file
}
