/*
 * Shows a date label with a calendar icon that opens a date picker dialog. Whether the dialog is
 * showing is held in remembered local state. Picking a date closes the dialog and then passes the
 * Long value to onDateSelected, while dismissing only closes it. The caller supplies both the
 * shown text and the initial date, so the label changes only when the caller passes new text.
 */
package com.velmevik.blood.presentation.home.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.velmevik.blood.R
import com.velmevik.blood.presentation.home.export.DateSelectorDialog
import com.velmevik.blood.presentation.utils.clickableBorderless

@Composable
fun DateSelection(
    modifier: Modifier = Modifier,
    dateText: String,
    initialSelectedDate: Long,
    onDateSelected: (Long) -> Unit
) {
    // The flag starts false, so the dialog is hidden until the icon is tapped, and remember keeps
    // it across recompositions.
    var isDateDialogOpened by remember { mutableStateOf(false) }
    // SpaceBetween places the text at the start and the icon at the end whenever the modifier
    // gives the Row extra width.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = dateText,
            fontSize = 28.sp,
            fontWeight = FontWeight.W700
        )
        Image(
            painter = painterResource(id = R.drawable.ic_calendar),
            contentDescription = null,
            modifier = Modifier
                .clickableBorderless { isDateDialogOpened = true }
        )
    }
    // The dialog is emitted outside the Row, so it has no effect on the row's layout.
    if (isDateDialogOpened) {
        DateSelectorDialog(
            initialSelectedDate = initialSelectedDate,
            onDismissRequest = { isDateDialogOpened = false },
            onDateSelected = { date ->
                isDateDialogOpened = false
                onDateSelected.invoke(date)
            }
        )
    }
}
