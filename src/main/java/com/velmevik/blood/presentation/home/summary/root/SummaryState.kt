/*
 * Sealed root for the states the summary screen can show.
 */
package com.velmevik.blood.presentation.home.summary.root

sealed class SummaryState
