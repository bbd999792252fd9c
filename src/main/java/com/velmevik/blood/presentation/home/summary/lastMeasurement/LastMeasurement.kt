/*
 * Shows the most recent measurement on the home screen: a header row with a title and a "view all"
 * link, and below it a bordered row that renders the measurement. The value comes from the view
 * model's lastMeasurement flow, and the whole block is drawn only while that value is non-null. A
 * click on the link is passed to the caller through onHistoryClick.
 */
package com.velmevik.blood.presentation.home.summary.lastMeasurement

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ripple
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.velmevik.blood.R
import com.velmevik.blood.presentation.design.padding
import com.velmevik.blood.presentation.design.theme.outline
import com.velmevik.blood.presentation.home.components.SubTitle
import com.velmevik.blood.presentation.home.components.measurementItem.MeasurementRow
import org.koin.androidx.compose.koinViewModel

/**
 * The viewModel parameter defaults to one supplied by Koin, so callers usually pass only modifier
 * and onHistoryClick; modifier is applied to the outer Column only.
 */
@Composable
fun LastMeasurement(
    modifier: Modifier = Modifier,
    viewModel: LastMeasurementViewModel = koinViewModel(),
    onHistoryClick: () -> Unit,
) {
    // Collection pauses while the lifecycle is below STARTED, and each new emission recomposes
    // this function.
    val measurementLast by viewModel.lastMeasurement.collectAsStateWithLifecycle()

    // With no last measurement nothing is emitted, so the title and link are hidden along with the
    // row.
    measurementLast?.let {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                SubTitle(textResId = R.string.summary_last_measurement_title)
                // Remembered so the same source survives recomposition instead of being recreated
                // on every pass.
                val interactionSource = remember { MutableInteractionSource() }
                // An unbounded ripple can spread past the text's bounds instead of being clipped
                // to them.
                val indication = ripple(bounded = false)
                Text(
                    modifier = Modifier.clickable(
                        interactionSource = interactionSource,
                        indication = indication,
                        onClick = onHistoryClick
                    ),
                    text = stringResource(R.string.summary_view_all_measurements),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.W600
                )
            }
            // Here padding is the shared design constant, which sets the gap under the header row.
            Row(
                modifier = Modifier.padding(top = padding),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // it is the non-null measurement captured by let.
                MeasurementRow(
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(
                            width = 1.dp,
                            color = outline,
                            shape = RoundedCornerShape(10.dp)
                        ),
                    it
                )
            }
        }
    }
}
