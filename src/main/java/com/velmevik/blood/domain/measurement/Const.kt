/*
 * Threshold constants for heart rate, blood pressure, temperature and blood oxygen readings.
 */
package com.velmevik.blood.domain.measurement

/**
 * HRValidator.validate caps non-low readings at this value.
 */
const val hrLimit = 200
const val hrLowMax = 61
const val hrNormalMax = 94

const val bpSYSNormalMax = 150
const val bpDIANormalMin = 50

const val tempNormalStart = 361
const val tempNormalEnd = 370
const val tempUnit = "\u0421\u00b0"

const val bloodOxygenNormalStart = 95
const val bloodOxygenMax = 100
