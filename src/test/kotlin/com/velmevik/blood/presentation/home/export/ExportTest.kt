package com.velmevik.blood.presentation.home.export

import android.app.Application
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
import com.velmevik.blood.presentation.home.root.exportRoute
import com.velmevik.blood.testutil.HomeHost
import com.velmevik.blood.testutil.ShadowPdfDocument
import com.velmevik.blood.testutil.startAppKoin
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import timber.log.Timber

/** The export screen of the home graph: a range with no measurement says so and writes nothing. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowPdfDocument::class], qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ExportTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val shared get() = File(app.cacheDir, "shared").listFiles().orEmpty().toList()

    @Before
    fun setUp() {
        startAppKoin()
        Timber.plant(object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) = println("$message ${t?.stackTraceToString().orEmpty()}")
        })
    }

    @After
    fun tearDown() {
        Timber.uprootAll()
        stopKoin()
    }

    private fun exportBloodPressureAndHeartRate() {
        rule.setContent { HomeHost(exportRoute) {} }
        rule.onNodeWithText(app.getString(R.string.summary_bo_title)).performClick()
        rule.onNodeWithText(app.getString(R.string.summary_temp_title)).performClick()
        rule.onNode(hasText(app.getString(R.string.export_action)) and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
    }

    @Test
    fun emptyRangeSaysSoAndWritesNothing() {
        exportBloodPressureAndHeartRate()
        rule.waitUntil(10_000) { rule.onAllNodes(hasText(app.getString(R.string.report_no_data_error))).fetchSemanticsNodes().isNotEmpty() }
        assertTrue(shared.isEmpty())
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }
}
