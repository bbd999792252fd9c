/*
 * Drives the export route inside HomeHost under Robolectric: it taps the two summary items and the
 * export action, then checks what follows. With stored heart-rate and blood-pressure rows, it
 * expects a chooser that wraps a PDF send intent and exactly one file in the cache's shared
 * folder. With no rows, it expects the no-data message, no file and no started activity. Koin
 * starts before each test and stops after it. PdfDocument goes through ShadowPdfDocument, and
 * native graphics mode lets the written page be rendered back to a PNG with PDFBox.
 */
package com.velmevik.blood.presentation.home.export

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.velmevik.blood.R
import com.velmevik.blood.data.export.ShadowPdfDocument
import com.velmevik.blood.data.measurementDB.dao.BPMeasurementDao
import com.velmevik.blood.data.measurementDB.dao.HRMeasurementDao
import com.velmevik.blood.data.measurementDB.entity.BPMeasurement
import com.velmevik.blood.data.measurementDB.entity.HRMeasurement
import com.velmevik.blood.data.measurementDB.entity.Result
import com.velmevik.blood.data.measurementDB.entity.State
import com.velmevik.blood.domain.track.interval.WeekIntervalCalculator
import com.velmevik.blood.presentation.home.root.exportRoute
import com.velmevik.blood.testutil.HomeHost
import com.velmevik.blood.testutil.startAppKoin
import java.io.File
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import org.apache.pdfbox.Loader
import org.apache.pdfbox.rendering.PDFRenderer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import timber.log.Timber

/** The export screen of the home graph writing the week's report as a PDF and sharing it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowPdfDocument::class], qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ExportTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * A getter, so the directory is listed again on each read; a missing folder gives null from
     * listFiles, which orEmpty turns into an empty list, so the empty-range test needs no folder
     * to exist.
     */
    private val shared get() = File(app.cacheDir, "shared").listFiles().orEmpty().toList()

    @Before
    fun setUp() {
        // The DAO lookups through KoinJavaComponent.get and the screens need Koin running;
        // tearDown stops it so the next test can start it afresh.
        startAppKoin()
        // Prints each log message with any stack trace to stdout, so failures in the export path
        // show in the test output.
        Timber.plant(object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) = println("$message ${t?.stackTraceToString().orEmpty()}")
        })
    }

    @After
    fun tearDown() {
        // Removes the planted tree; otherwise every test would add one more and each message would
        // print repeatedly.
        Timber.uprootAll()
        stopKoin()
    }

    /**
     * Shared by both tests: it opens the export route and clicks the two summary titles before
     * starting the export.
     */
    private fun exportBloodPressureAndHeartRate() {
        rule.setContent { HomeHost(exportRoute) {} }
        rule.onNodeWithText(app.getString(R.string.summary_bo_title)).performClick()
        rule.onNodeWithText(app.getString(R.string.summary_temp_title)).performClick()
        // Matching on both text and click action picks the button rather than a plain label with
        // the same text; the semantics action fires it without a touch gesture.
        rule.onNode(hasText(app.getString(R.string.export_action)) and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
    }

    @Test
    fun writesAOnePagePdfAndSharesIt() {
        // Every row is placed at a positive offset from the start of the interval
        // WeekIntervalCalculator returns, so the rows fall after that start.
        val weekStart = WeekIntervalCalculator().calc().start
        runBlocking {
            get<HRMeasurementDao>(HRMeasurementDao::class.java).insert(HRMeasurement(0, 60, 72, weekStart + 36_000_000, 30, 60, 60, State.Rest, Result.Normal))
            get<HRMeasurementDao>(HRMeasurementDao::class.java).insert(HRMeasurement(0, 60, 99, weekStart + 90_000_000, 30, 60, 60, State.Work, Result.High))
            get<BPMeasurementDao>(BPMeasurementDao::class.java).insert(BPMeasurement(0, weekStart + 50_000_000, 120, 80, Result.Normal))
        }
        exportBloodPressureAndHeartRate()
        // waitUntil alone does not run the main looper: the DataStore reads and the capture wait on it.
        runCatching { rule.waitUntil(30_000) { rule.waitForIdle(); shadowOf(app).peekNextStartedActivity() != null } }
        assertTrue("written: $shared", shadowOf(app).peekNextStartedActivity() != null)

        // Unlike the peek calls above, this takes the intent off the queue.
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("application/pdf", send.type)
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // The shared URI must carry exactly this authority.
        assertEquals("check.health.com.export.FileProvider", uri.authority)

        // single also asserts that exactly one file was written.
        val pdf = shared.single()
        assertTrue(uri.toString().endsWith(pdf.name))
        // The first five bytes must be the PDF header.
        assertEquals("%PDF-", pdf.readBytes().copyOf(5).decodeToString())
        Loader.loadPDF(pdf).use { document ->
            assertEquals(1, document.numberOfPages)
            // The path is relative to the working directory; mkdirs creates the folder on first
            // run.
            val png = File("target/screenshots/export-report.png").apply { parentFile?.mkdirs() }
            ImageIO.write(PDFRenderer(document).renderImage(0), "png", png)
        }
    }

    @Test
    fun emptyRangeSaysSoAndWritesNothing() {
        exportBloodPressureAndHeartRate()
        // Waits up to 10 s for the no-data message, which proves the export ran through to the
        // empty case.
        rule.waitUntil(10_000) { rule.onAllNodes(hasText(app.getString(R.string.report_no_data_error))).fetchSemanticsNodes().isNotEmpty() }
        assertTrue(shared.isEmpty())
        // A null next activity means no chooser was started.
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }
}
