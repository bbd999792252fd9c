/*
 * Builds export-table rows for any measurement type: first a header row of date, time and the
 * subclass headers, then one row per measurement with its date, time and the subclass cells.
 * provideEndHeaders and provideEndOfRow should return lists of equal length so the cells line up
 * under their headers.
 */
package com.velmevik.blood.data.export.providers.tableRows

import android.app.Application
import com.velmevik.blood.R
import com.velmevik.blood.data.calendar.isSameDay
import com.velmevik.blood.data.measurementDB.entity.Measurement
import com.velmevik.blood.presentation.home.export.report.DividerLine
import com.velmevik.blood.presentation.home.export.report.MeasurementTableRow
import com.velmevik.blood.presentation.home.export.report.TableRow
import com.velmevik.blood.presentation.utils.asDateText

abstract class MeasurementTableRowProvider(private val application: Application) {
    fun provide(measurements: List<Measurement>): List<MeasurementTableRow> {

        val rows = mutableListOf<MeasurementTableRow>()

        rows.add(
            TableRow(
                mutableListOf(
                    application.getString(R.string.report_date),
                    application.getString(R.string.report_time)
                ).plus(
                    provideEndHeaders()
                )
            )
        )

        measurements.forEachIndexed { index, measurement ->

            val isSameDayAsPrev =
                index > 0 && measurements[index - 1].timestamp.isSameDay(measurement.timestamp)

            if (!isSameDayAsPrev)
                rows.add(DividerLine)

            rows.add(
                TableRow(
                    listOf(
                        if (isSameDayAsPrev) "" else
                            measurement.timestamp.asDateText("MMM dd, yyyy"),

                        measurement.timestamp.asDateText("hh:mm a")
                    ).plus(
                        provideEndOfRow(measurement)
                    )
                )
            )
        }
        return rows.toList()
    }

    abstract fun provideEndOfRow(measurement: Measurement): List<String>

    abstract fun provideEndHeaders(): List<String>
}
