/*
 * Maps each measurement Result to a pair made of a label string resource id and a theme color.
 */
package com.velmevik.blood.presentation.home.common

import androidx.compose.ui.graphics.Color

import com.velmevik.blood.R
import com.velmevik.blood.data.measurementDB.entity.Result
import com.velmevik.blood.presentation.design.theme.bad
import com.velmevik.blood.presentation.design.theme.good
import com.velmevik.blood.presentation.design.theme.medium

fun Result.mapToHumanReadableResId(): Pair<Int, Color> =
    when (this) {
        Result.Low -> R.string.result_low to medium
        Result.Normal -> R.string.result_normal to good
        Result.High -> R.string.result_high to bad
    }
