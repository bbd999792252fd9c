/*
 * Models the export screen's stages, from choosing properties through generation to a rendered
 * report or a string-resource error.
 */
package com.velmevik.blood.presentation.home.export

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable

sealed class ExportState  {
    object PropertiesSelection: ExportState()
    object Generation: ExportState()
    /**
     * Equality compares the report lambda by reference.
     */
    data class Generated(
        val report: @Composable () -> Unit,
    ): ExportState()

    data class Error(
        @StringRes val messageResId: Int,
    ): ExportState()
}
