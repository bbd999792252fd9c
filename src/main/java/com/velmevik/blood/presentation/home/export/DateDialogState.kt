/*
 * Names the three states of the export date dialog.
 */
package com.velmevik.blood.presentation.home.export

enum class DateDialogState {
    Closed,
    ModifyingStart,
    ModifyingEnd,
}
