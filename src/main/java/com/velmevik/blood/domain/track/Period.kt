package com.velmevik.blood.domain.track

/**
 * Represents a time period for which data will be retrieved.
 *
 * The values are sequential and the period is expanded with each successive value.
 */
enum class Period {
    /**
     * Keep spans ascending: a new value belongs after any value with a shorter span.
     */
    Week, Month, HalfYear
}
