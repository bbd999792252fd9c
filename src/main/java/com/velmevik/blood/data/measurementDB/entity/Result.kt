/*
 * Three-level rating that each stored reading carries, as TempMeasurement's result shows.
 */
package com.velmevik.blood.data.measurementDB.entity

enum class Result{
    Low,
    Normal,
    High
}
