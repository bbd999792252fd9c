/*
 * Display-ready notification row: date and time as preformatted text, plus type and on/off state.
 */
package com.velmevik.blood.presentation.home.settings.notifications

import com.velmevik.blood.domain.measurement.MeasurementType

data class NotificationUIData (
    val id: Long,

    val date: String,
    val time: String,

    val measurementType: MeasurementType,
    val isActive: Boolean,
)
