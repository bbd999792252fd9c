/*
 * Holds an export screen's chosen interval, chosen measurement types and export state, and turns
 * them into a composable report and then a shared PDF. launchReportGeneration reads the stored
 * measurements for each selected type, builds graph, named-value and table data for each, and
 * moves the state through Generation to Generated or Error. launchExportPDF takes a bitmap, writes
 * it as a single PDF page to a shareable file and opens a share chooser, then sets the state back
 * to PropertiesSelection or to Error. toggleMeasurementType and toggleInterval change the
 * selection that the next generation reads.
 */
package com.velmevik.blood.presentation.home.export

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.pdf.PdfDocument
import android.net.Uri

import androidx.compose.runtime.Composable
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import com.velmevik.blood.R
import com.velmevik.blood.data.export.PdfPageDrawer
import com.velmevik.blood.data.export.SharedFileGenerator
import com.velmevik.blood.data.export.getUriForFile
import com.velmevik.blood.data.export.providers.graphValues.FlexibleIntervalGraphValuesCalculator
import com.velmevik.blood.data.export.providers.metaValues.NamedValueProviderFactory
import com.velmevik.blood.data.export.providers.tableRows.TableRowProviderFactory
import com.velmevik.blood.data.export.providers.xAxisNames.IntervalDayNamesProvider
import com.velmevik.blood.data.measurementDB.dao.BOMeasurementDao
import com.velmevik.blood.data.measurementDB.dao.BPMeasurementDao
import com.velmevik.blood.data.measurementDB.dao.HRMeasurementDao
import com.velmevik.blood.data.measurementDB.dao.MeasurementDao
import com.velmevik.blood.data.measurementDB.dao.TempMeasurementDao
import com.velmevik.blood.data.measurementDB.entity.Measurement
import com.velmevik.blood.data.user.UserPreferences
import com.velmevik.blood.domain.measurement.MeasurementType
import com.velmevik.blood.domain.track.interval.Interval
import com.velmevik.blood.domain.track.interval.WeekIntervalCalculator
import com.velmevik.blood.presentation.home.export.report.MeasurementReportData
import com.velmevik.blood.presentation.home.export.report.MeasurementTableRow
import com.velmevik.blood.presentation.home.export.report.MetaData
import com.velmevik.blood.presentation.home.export.report.NamedValueData
import com.velmevik.blood.presentation.home.export.report.Report
import com.velmevik.blood.presentation.home.export.report.ReportData
import com.velmevik.blood.presentation.home.track.factory.Scale
import com.velmevik.blood.presentation.home.track.factory.mainGraphGenerators.BOGraphDataGenerator
import com.velmevik.blood.presentation.home.track.factory.mainGraphGenerators.BPGraphDataGenerator
import com.velmevik.blood.presentation.home.track.factory.mainGraphGenerators.HRGraphDataGenerator
import com.velmevik.blood.presentation.home.track.factory.mainGraphGenerators.TempGraphDataGenerator
import com.velmevik.blood.presentation.utils.asVMStateFlow

import java.io.FileOutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

import timber.log.Timber

class ExportViewModel(
    private val appContext: Application,
    private val userPreferences: UserPreferences
) : AndroidViewModel(appContext), KoinComponent {

    companion object {
        /**
         * Companion values are computed once, when the companion is first loaded, so every
         * instance starts from the same week interval, taken at that moment.
         */
        val initInterval = WeekIntervalCalculator().calc()
        val initMeasurementTypes = MeasurementType.values().toList()
        /**
         * Uses 365-day years and ignores leap days, so over many years the integer age can turn
         * over a few days before the real birthday.
         */
        const val msInYear = 1000L * 60 * 60 * 24 * 365
    }

    private val _reportInterval = MutableStateFlow(initInterval)
    val reportInterval = _reportInterval.asVMStateFlow(initInterval, viewModelScope)

    private val _selectedMeasurementTypes = MutableStateFlow(initMeasurementTypes)
    val selectedMeasurementTypes =
        _selectedMeasurementTypes.asVMStateFlow(initMeasurementTypes, viewModelScope)

    private val _exportState = MutableStateFlow<ExportState>(ExportState.PropertiesSelection)
    val exportState = _exportState.asVMStateFlow(ExportState.PropertiesSelection, viewModelScope)

    fun launchReportGeneration() {
        viewModelScope.launch {
            // Generation is set first so observers see work in progress while the suspending
            // report build runs.
            _exportState.value = ExportState.Generation
            // Any exception becomes an Error state. NoMeasurementForReportException gets the
            // no-data message, and every other failure gets the default message.
            _exportState.value = runCatching { generateReport() }
                .map { ExportState.Generated(it) }
                .getOrElse {
                    Timber.e(it, "Can not generate composable report")
                    ExportState.Error(
                        if (it is NoMeasurementForReportException) R.string.report_no_data_error
                        else R.string.report_default_error
                    )
                }
        }
    }

    private suspend fun generateReport(): @Composable () -> Unit {
        val curDate = System.currentTimeMillis()
        val interval = reportInterval.value
        // first() suspends until the preference flow emits, and then takes only that one value.
        val userGender = userPreferences.gender.first()

        // Falls back to a default age when no birthday is stored
        val userAge = userPreferences.birthday.first()
            ?.let { ((curDate - it) / msInYear).toInt() }
            ?: run {
                Timber.e("No stored Age")
                25
            }

        // The list is empty when no type is selected or when no selected type has measurements in
        // the interval.
        val measurementsData = generateMeasurementsReportData(interval)
        if (measurementsData.isEmpty()) throw NoMeasurementForReportException()

        // The result is a lambda so the report can be composed later. The created time is read
        // each time the lambda runs, not at curDate.
        return {
            Report(
                ReportData(
                    metaData = MetaData(
                        measurementTypes = measurementsData.map { it.measurementType },
                        start = interval.start,
                        end = interval.end,
                        created = System.currentTimeMillis(),
                        gender = userGender,
                        age = userAge
                    ),
                    measurementsReportData = measurementsData
                )
            )
        }
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun generateMeasurementsReportData(interval: Interval): List<MeasurementReportData> {
        val measurementsReportData = mutableListOf<MeasurementReportData>()
        // Reads the selection once as a snapshot, so a toggle made during generation does not
        // change this loop.
        for (measurementType in _selectedMeasurementTypes.value) {
            val measurements = asDao(measurementType).provideMeasurementsInInterval(
                startTime = interval.start,
                endTime = interval.end
            )
            // Types without measurements in the interval are left out of the report
            if (measurements.isEmpty()) continue
            // Graph, named values and table rows all receive the DAO's order, oldest first.
            val graphDataGenerator = when (measurementType) {
                // This mapping must pair each type with the same type as asDao, because the
                // measurements are handed to the generator through an unchecked cast.
                MeasurementType.HeartRate -> get<HRGraphDataGenerator>()
                MeasurementType.BloodPressure -> get<BPGraphDataGenerator>()
                MeasurementType.BloodOxygen -> get<BOGraphDataGenerator>()
                MeasurementType.Temperature -> get<TempGraphDataGenerator>()
            }

            // Only the first component of the generator's result is used. The cast to
            // List<Nothing> lets one list satisfy each generator's element type, and the @Suppress
            // above covers it.
            val (graphData) = graphDataGenerator.generate(
                scale = Scale.Big,
                xAxisNames = IntervalDayNamesProvider().provide(interval),
                graphValuesCalculator = FlexibleIntervalGraphValuesCalculator(),
                interval = interval,
                chronologyOrderedMeasurements = measurements as List<Nothing>
            )

            // Entries follow the order of the selected-types list, so the report's section order
            // is the order in which types were selected.
            measurementsReportData += MeasurementReportData(
                measurementType = measurementType,
                namedValues = getNamedValues(measurementType, measurements),
                graphicData = graphData,
                tableRows = generateTableRows(measurementType, measurements)
            )
        }
        return measurementsReportData
    }

    /**
     * The when is exhaustive, so adding a MeasurementType fails to compile here and in the
     * generator mapping until both are extended.
     */
    private fun asDao(type: MeasurementType): MeasurementDao {
        return when (type) {
            MeasurementType.HeartRate -> get<HRMeasurementDao>()
            MeasurementType.BloodPressure -> get<BPMeasurementDao>()
            MeasurementType.BloodOxygen -> get<BOMeasurementDao>()
            MeasurementType.Temperature -> get<TempMeasurementDao>()
        }
    }

    private fun getNamedValues(
        measurementType: MeasurementType,
        measurements: List<Measurement>
    ): List<NamedValueData> {
        // A new factory and provider are built on each call, and the provider is chosen by
        // measurement type and given the application context.
        return NamedValueProviderFactory()
            .createInstance(measurementType, appContext)
            .provide(measurements)
    }

    private fun generateTableRows(
        measurementType: MeasurementType,
        measurements: List<Measurement>
    ): List<MeasurementTableRow> {
        // Builds a per-type row provider the same way as getNamedValues and feeds it the same
        // measurement list.
        return TableRowProviderFactory()
            .create(measurementType, appContext)
            .provide(measurements)
    }

    fun launchExportPDF(imageBitmap: Bitmap) {
        // Runs on Dispatchers.IO because exportPdf writes a file. On success the state goes back
        // to PropertiesSelection rather than to a separate exported state.
        viewModelScope.launch(Dispatchers.IO) {
            _exportState.value =
                runCatching { exportPdf(imageBitmap) }
                    .map { ExportState.PropertiesSelection }
                    .getOrElse {
                        Timber.e(it, "Can not generate/export pdf")
                        ExportState.Error(R.string.report_default_error)
                    }
        }
    }

    private fun exportPdf(imageBitmap: Bitmap) {
        // The output file is created before any drawing. Its URI is shared later through
        // getUriForFile.
        val pdfExportFile = SharedFileGenerator().createSharableFile(appContext, "pdf")
        val myPdfDocument = PdfDocument()
        val pageWidth = imageBitmap.width
        val pageHeight = imageBitmap.height

        // The page is sized in the bitmap's pixel dimensions, and 1 is the page number of the only
        // page.
        val pageInfo = PdfDocument.PageInfo.Builder(pageWidth, pageHeight, 1).create()
        val documentPage = myPdfDocument.startPage(pageInfo)
        val canvas = documentPage.canvas
        PdfPageDrawer().draw(canvas, pageWidth, pageHeight, imageBitmap)

        // The bitmap is recycled once it has been drawn. The caller must not use it again after
        // calling launchExportPDF.
        imageBitmap.recycle()

        myPdfDocument.finishPage(documentPage)
        // finally closes the PdfDocument even when writing fails, and use closes the buffered
        // stream first.
        try {
            FileOutputStream(pdfExportFile).buffered()
                .use { outputStream -> myPdfDocument.writeTo(outputStream) }
        } finally {
            myPdfDocument.close()
        }

        val fileToShareUri = getUriForFile(appContext, pdfExportFile)
        // FLAG_ACTIVITY_NEW_TASK is required because the chooser is started from the application
        // context, not from an activity.
        val intent = Intent.createChooser(generateIntent(fileToShareUri), null)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        appContext.startActivity(intent)
    }

    private fun generateIntent(fileToShareUri: Uri): Intent {
        // ACTION_SEND with type application/pdf, and the file URI in EXTRA_STREAM, lets the
        // chooser list apps that accept a PDF stream.
        return Intent()
            .setAction(Intent.ACTION_SEND)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
            .setType("application/pdf")
            .putExtra(Intent.EXTRA_STREAM, fileToShareUri)
    }

    fun toggleMeasurementType(measurementType: MeasurementType) {
        viewModelScope.launch {
            _selectedMeasurementTypes.value = _selectedMeasurementTypes.value.run {
                // Removing keeps the order of the other types, and adding appends the type at the
                // end.
                if (measurementType in this) this - measurementType
                else this + measurementType
            }
        }
    }

    fun toggleInterval(timeStamp: Long, isStart: Boolean) {
        val interval = reportInterval.value
        val from = interval.start
        val to = interval.end
        // Moving one bound past the other collapses the interval to the new timestamp. For [100,
        // 200], a start of 150 gives [150, 200], and a start of 250 gives [250, 250].
        _reportInterval.value = if (isStart) {
            if (timeStamp <= to) interval.copy(start = timeStamp) else Interval(timeStamp, timeStamp)
        } else {
            // For [100, 200], an end of 50 gives [50, 50], and an end of 300 gives [100, 300].
            if (timeStamp >= from) interval.copy(end = timeStamp) else Interval(timeStamp, timeStamp)
        }
    }

    fun switchToPropertiesSelection() {
        // Returns the state to selection, for example after an Error or a Generated report,
        // without changing the chosen interval or types.
        _exportState.value = ExportState.PropertiesSelection
    }
}
