/*
 * Pairs a label's string resource id with its already-formatted text value.
 */
package com.velmevik.blood.presentation.home.export.report

import androidx.annotation.StringRes

data class NamedValueData(@StringRes val nameResId: Int, val value: String)
