package com.velmevik.blood.presentation.home.summary.root

/**
 * State until the week's summary is worked out.
 */
object Loading : SummaryState()
