package com.velmevik.blood.presentation.home.hrMeasurement.measurement.view

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PointMode
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.velmevik.blood.presentation.design.theme.surface
import kotlin.math.cos
import kotlin.math.sin

/**
 * A custom composable that displays a circular progress indicator with a pointer that shows the current progress.
 *
 * @param progress The progress value (0f to 1f) that determines the length of the progress arc and the pointer position.
 *                 For example, 0f represents no progress and 1f represents full progress (360 degrees).
 */
@Composable
fun CircularProgress(progress: Float, borderWidth: Dp) {
    // Animate the progress to smoothly transition between values
    val sweepProgress by animateFloatAsState(
        targetValue = progress * 360,  // Convert progress to degrees (360 degrees for a full circle)
        animationSpec = tween(durationMillis = 500, easing = LinearEasing)  // Define the animation duration and easing
    )
    // Read here because MaterialTheme is only reachable in composition, not inside the Canvas draw
    // lambda.
    val progressTrackColor = MaterialTheme.colorScheme.primary
    val pointerWidthDp = 10.dp  // Width of the pointer indicating the current progress
    // Strokes are centred on the arc path, so insetting by half the border keeps the whole stroke
    // inside the bounds. For example, a 12.dp border gives a 6.dp inset.
    val insetDp = borderWidth / 2

    // The padding shrinks the canvas, so the draw helpers size, centre and radius their shapes
    // from the inset area.
    Canvas(modifier = Modifier
        .fillMaxSize()
        .padding(insetDp)) {
        // Converted inside the draw scope, which supplies the current screen density.
        val borderWidthPx = borderWidth.toPx()  // Width of the progress arc

        // Draw the background track (inactive part)
        drawInactiveTrack(borderWidthPx)

        // Draw the filled track that represents the progress
        drawProgressTrack(progressTrackColor, -sweepProgress, borderWidthPx)

        // Draw the pointer at the end of the filled track
        // The negative sign on sweepProgress is used to invert the angle so that the pointer moves in the intended direction.
        // Canvas coordinate system has the origin (0,0) at the top-left corner, with the angle increasing clockwise from 0 degrees.
        // Therefore, to place the pointer on the correct side of the track, the angle needs to be negative.
        drawPointer(-sweepProgress, pointerWidthDp)
    }
}

/**
 * Draws the background track of the circular progress indicator.
 * This is the inactive portion that shows the full circle.
 *
 * @param borderWidth The width of the progress arc in pixels.
 */
fun DrawScope.drawInactiveTrack(borderWidth: Float) {
    // A full surface-coloured circle that callers draw first, so the progress arc and pointer
    // paint over it.
    drawArc(
        color = surface,
        startAngle = 0f,  // Start the arc at 0 degrees
        sweepAngle = 360f,  // Draw a full circle
        useCenter = false,  // Do not connect the start and end points
        size = Size(size.width, size.height),  // Use the full size of the canvas
        style = Stroke(width = borderWidth)  // Define the stroke width of the arc
    )
}

/**
 * Draws the progress track that shows the current progress of the circular progress indicator.
 * The progress arc starts from the top of the circle and fills the arc based on the given progress value.
 *
 * @param progressColor The color of the progress arc.
 * @param sweepProgress The angle (in degrees) that the progress arc should sweep.
 * @param borderWidth The width of the progress arc in pixels.
 */
fun DrawScope.drawProgressTrack(progressColor: Color, sweepProgress: Float, borderWidth: Float) {
    // Angle 0 is 3 o'clock and 270 is 12 o'clock, and a negative sweep runs counterclockwise. For
    // example, progress 0.25 gives a sweep of -90, so the arc ends at 9 o'clock.
    drawArc(
        color = progressColor,
        startAngle = 270f,  // Start the arc at the top of the circle (270 degrees is 12 o'clock position)
        sweepAngle = sweepProgress,  // Draw the arc based on the current progress
        useCenter = false,  // Do not connect the start and end points
        size = Size(size.width, size.height),  // Use the full size of the canvas
        style = Stroke(width = borderWidth, cap = StrokeCap.Round)  // Round the ends of the progress arc
    )
}

/**
 * Draws the pointer that indicates the current progress.
 * The pointer is drawn at the end of the progress arc and is a small circle.
 *
 * @param sweepProgress The angle (in degrees) that the progress arc has swept.
 * @param pointerWidth The diameter of the pointer in Dp.
 */
private fun DrawScope.drawPointer(sweepProgress: Float, pointerWidth: Dp) {
    // Calculate the center of the canvas
    val center = Offset(size.width / 2, size.height / 2)

    // Calculate the radius of the circle
    val radius = size.width / 2

    // Calculate the angle (in radians) where the pointer should be placed
    val angle = ((sweepProgress - 90) * 0.017453292f).toDouble()

    // Calculate the position of the pointer based on the angle and radius
    val x = radius * cos(angle).toFloat()
    // The angle is converted from degrees to radians, and screen y grows downward. A sweep of 0
    // gives -90 degrees and y = -radius, the top. A sweep of -90 gives -180 degrees, the left
    // edge, matching where the progress arc ends.
    val y = radius * sin(angle).toFloat()

    // Draw the pointer as a small black circle
    drawPoints(
        points = listOf(Offset(center.x + x, center.y + y)),
        color = Color.Black,
        pointMode = PointMode.Points,
        strokeWidth = pointerWidth.toPx(),  // Use the provided Dp value
        cap = StrokeCap.Round,  // Round the pointer
    )
}
