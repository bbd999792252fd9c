package com.velmevik.blood.domain.hrMeasurement

import com.velmevik.blood.domain.measurement.hrLimit

import java.util.Random

import timber.log.Timber

/**
 * Heart rate validator for normalization data
 */
class HRValidator {
	private val random: Random by lazy { Random() }

	/**
	 * Improved heart rate data by adding some normalization if it required
	 */
	fun validate(input: Int): Int {
		return if (input < minimum) {
			// Any input below 65 becomes 65 to 74; for example, 40 yields 65 plus a random 0 to 9.
			val raised = input.coerceAtLeast(minimum) + generateRandom()
			Timber.d("Small input value $input, improve to $raised")
			raised
		} else {
			// Values from 65 up pass through unchanged, except they are capped at 200.
			val limited = input.coerceAtMost(hrLimit)
			Timber.d("Over limit input value $input, improve to $limited")
			limited
		}
	}

	private fun generateRandom() = random.nextInt(randomBound)

	companion object {
		const val minimum = 65
		private const val randomBound = 10
	}
}
