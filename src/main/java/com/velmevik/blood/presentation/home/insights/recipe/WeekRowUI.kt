/*
 * Shows the week row from its view model's data, and shows nothing until that data is non-null.
 */
package com.velmevik.blood.presentation.home.insights.recipe

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.velmevik.blood.presentation.home.summary.root.WeekRow
import org.koin.androidx.compose.koinViewModel

@Composable
fun WeekRowUI(
    modifier: Modifier = Modifier,
    model: WeekRowViewModel = koinViewModel()
) {
    val viewModelState by model.weekRowData.collectAsStateWithLifecycle()
    if (viewModelState != null) {
        // Delegated properties are not smart-cast, so requireNotNull unwraps the checked value
        // before it is split into days and today's number.
        val (days, todayNumber) = requireNotNull(viewModelState)
        WeekRow(modifier, days, todayNumber)
    }
}
