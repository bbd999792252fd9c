package com.velmevik.blood.domain.measurement

/**
 * Types of body measurement for indication and data fetching
 */
enum class MeasurementType {
	/**
	 * Declaration order fixes each ordinal and the values() order, so reordering changes both.
	 */
	HeartRate,
	BloodPressure,
	BloodOxygen,
	Temperature
}
