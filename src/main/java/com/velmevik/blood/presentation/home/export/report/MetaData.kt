/*
 * Groups the chosen measurement types, a start–end range, a created value, gender and age for a
 * report.
 */
package com.velmevik.blood.presentation.home.export.report

import com.velmevik.blood.domain.measurement.MeasurementType
import com.velmevik.blood.domain.user.Gender

data class MetaData(
    val measurementTypes: List<MeasurementType>,
    val start: Long,
    val end: Long,
    val created: Long,
    val gender: Gender,
    val age: Int
)
