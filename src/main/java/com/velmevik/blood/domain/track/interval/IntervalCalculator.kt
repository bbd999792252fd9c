/*
 * Implemented by the week, month and half-year calculators; calc() returns an Interval.
 */
package com.velmevik.blood.domain.track.interval

interface IntervalCalculator {

    fun calc(): Interval
}
