/*
 * Shows a percentage as a ring with the number in its centre and a string-resource label
 * underneath. PercentValue takes a 0–100 value and passes it as a 0–1 fraction to
 * CircularProgress, which converts it to a sweep angle and draws the tracks using helpers from the
 * heart-rate measurement view.
 */
package com.velmevik.blood.presentation.home.insights.recipe.details

import androidx.annotation.StringRes
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.velmevik.blood.presentation.home.hrMeasurement.measurement.view.drawInactiveTrack
import com.velmevik.blood.presentation.home.hrMeasurement.measurement.view.drawProgressTrack

@Composable
fun PercentValue(
    modifier: Modifier = Modifier,
    percentValue: Float,
    @StringRes valueName: Int
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier.size(72.dp),
            contentAlignment = Alignment.Center
        ) {
            // Dividing by 100 gives the fraction; for example, 45.0 becomes 0.45, which
            // CircularProgress turns into 162 degrees.
            CircularProgress(progress = percentValue / 100, borderWidth = 4.dp)
            Text(
                text = "${percentValue.toInt()}%",
                fontSize = 16.sp,
                fontWeight = FontWeight(700),
                lineHeight = 37.63.sp
            )
        }
        Text(
            modifier = Modifier.padding(top = 4.dp),
            text = stringResource(valueName),
            fontSize = 12.sp,
            fontWeight = FontWeight(500),
            lineHeight = 16.sp
        )
    }
}

@Composable
private fun CircularProgress(progress: Float, borderWidth: Dp) {
    // No clamping is applied, so a percentValue of 120 yields a 432 degree angle.
    val progressAngle = 360 * progress
    // The colour is read here because MaterialTheme can only be read in composable code, not
    // inside the draw lambda.
    val progressColor = MaterialTheme.colorScheme.secondary
    Canvas(
        modifier = Modifier
            .fillMaxSize()
            .padding(borderWidth / 2)
    ) {
        val borderWidthPx = borderWidth.toPx()
        // The inactive track is drawn first so that the progress arc paints over it.
        drawInactiveTrack(
            borderWidthPx
        )
        drawProgressTrack(
            progressColor, progressAngle, borderWidthPx
        )
    }
}
