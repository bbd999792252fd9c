/*
 * Defines a message-less exception type that subclasses IllegalAccessException.
 */
package com.velmevik.blood.presentation.home.export

class NoMeasurementForReportException: IllegalAccessException()
