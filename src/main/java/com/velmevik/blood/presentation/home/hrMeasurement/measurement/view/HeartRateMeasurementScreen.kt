/*
 * Drives the camera heart rate measurement screen from HeartRateMeasurementViewModel. The route
 * collects three flows: overlay state drives the permission request and the dialogs, measure state
 * picks the layout, and a saved measurement id moves on to the result. The PreviewView's surface
 * provider is handed to the model once, when the view is created. The layout switches between a
 * large bordered preview with a finger tip hint and a small preview above a circular progress with
 * the current bpm. Permission results, dialog choices and the stop button all go back to the model
 * or the caller as callbacks.
 */
package com.velmevik.blood.presentation.home.hrMeasurement.measurement.view

import android.Manifest
import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.Preview
import androidx.camera.view.PreviewView
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.velmevik.blood.MainActivity
import com.velmevik.blood.R
import com.velmevik.blood.presentation.design.padding
import com.velmevik.blood.presentation.design.paddingBig
import com.velmevik.blood.presentation.design.paddingHuge
import com.velmevik.blood.presentation.design.theme.surface
import com.velmevik.blood.presentation.home.components.BigTitle
import com.velmevik.blood.presentation.home.components.BigTitleToolbar
import com.velmevik.blood.presentation.home.hrMeasurement.measurement.model.HeartRateMeasurementViewModel
import org.koin.androidx.compose.koinViewModel

@Composable
fun HeartRateMeasurementRoute(
    model: HeartRateMeasurementViewModel = koinViewModel(),
    onStopMeasure: () -> Unit,
    onResult: (measurementId: Long) -> Unit
) {
    // The cast throws ClassCastException unless the composition's context is itself an Activity.
    val activity = LocalContext.current as Activity
    val overlayState by model.overlayState.collectAsStateWithLifecycle()
    val state by model.measureState.collectAsStateWithLifecycle()
    val savedMeasurementId by model.savedMeasurementId.collectAsStateWithLifecycle()

    // Once the model publishes a saved id, the ad (only when hosted in MainActivity) is shown
    // before onResult navigates with that id.
    savedMeasurementId?.let {
        // Keyed on Unit, the effect runs once while this branch stays composed, so a different
        // non-null id arriving later does not start it again.
        LaunchedEffect(Unit) {
            (activity as? MainActivity)?.showInterAd()
            onResult(it)
        }
    }

    // onStopMeasure is passed twice, so rejecting the camera permission and confirming the stop
    // both leave the screen the same way; only resuming goes back to the model.
    HandleOverlayState(
        overlayState,
        model::onPermissionResult,
        model::onPermissionRequiredClick,
        onStopMeasure,
        onStopMeasure,
        model::resumeMeasurement
    )
    HeartRateMeasurementScreen(
        state = state,
        onPreviewUpdated = model::setPreviewSurfaceProvider,
        onStopClick = { model.requestStopMeasurement() }
    )
}

@Composable
private fun HandleOverlayState(
    state: HeartRateMeasurementViewModel.OverlayState,
    onPermissionResult: (Boolean) -> Unit,
    onPermissionRequiredClick: (Boolean) -> Unit,
    onCameraPermissionReject: () -> Unit,
    onMeasurementStop: () -> Unit,
    onMeasurementResume: () -> Unit,
) {
    // The launcher is remembered across recompositions, and the Boolean granted result goes
    // straight to the model.
    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission(),
        onPermissionResult
    )
    when (state) {
        HeartRateMeasurementViewModel.None -> Unit

        HeartRateMeasurementViewModel.PermissionRequest -> {
            // Launching inside the effect opens the system permission prompt once on entering this
            // state, not on every recomposition; it runs again only if the state leaves and comes
            // back.
            LaunchedEffect(Unit) {
                permissionLauncher.launch(Manifest.permission.CAMERA)
            }
        }

        HeartRateMeasurementViewModel.PermissionRequired -> {
            CameraPermissionRequestDialog(onPermissionRequiredClick, onCameraPermissionReject)
        }

        is HeartRateMeasurementViewModel.StopMeasurementRequest -> {
            CancelMeasurementRequestDialog(onMeasurementStop, onMeasurementResume)
        }

        else -> Unit
    }
}

@Composable
private fun HeartRateMeasurementScreen(
    state: HeartRateMeasurementViewModel.MeasureState,
    onPreviewUpdated: (Preview.SurfaceProvider) -> Unit,
    onStopClick: () -> Unit
) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Border modifier and target size of the camera preview area for the current state
        val (previewAreaBorderModifier, boxSize) = when (state) {
            // With no finger detected, the header has a close icon that asks to stop, and the
            // preview is a large 236 dp circle with a 20 dp border.
            HeartRateMeasurementViewModel.NoFinger -> {
                BigTitleToolbar(
                    textResId = R.string.measuring_title,
                    iconResId = R.drawable.ic_close,
                    onIconClick = onStopClick
                )
                Modifier
                    .padding(top = 64.dp)
                    .border(20.dp, surface, CircleShape) to 236.dp
            }

            is HeartRateMeasurementViewModel.Measuring -> {
                // While measuring, the header has no close icon, and the preview shrinks to 84 dp
                // with an 8 dp border to make room for the progress ring.
                BigTitle(
                    modifier = Modifier
                        .fillMaxWidth()
                        .statusBarsPadding()
                        .padding(start = padding, top = paddingBig, end = padding),
                    textResId = R.string.measuring_title,
                )
                Modifier
                    .padding(top = 40.dp)
                    .border(8.dp, surface, CircleShape) to 84.dp
            }
        }

        // The size animates between 236 dp and 84 dp when the state flips, instead of jumping.
        val size by animateDpAsState(targetValue = boxSize)
        // The 1 dp padding before the circular clip keeps the clipped camera image just inside the
        // edge of the bordered circle.
        val previewAreaModifier = previewAreaBorderModifier
            .size(size)
            .padding(1.dp)
            .clip(CircleShape)

        // The factory runs only when the view is created, so later recompositions do not hand a
        // new surface provider to the model.
        AndroidView(
            modifier = previewAreaModifier,
            factory = { ctx -> PreviewView(ctx).apply { onPreviewUpdated(surfaceProvider) } }
        )

        // The content below the preview depends on the same state as the header and preview size
        // above.
        when (state) {
            is HeartRateMeasurementViewModel.Measuring -> {
                Progress(
                    modifier = Modifier.padding(top = 34.dp),
                    progress = state.progress,
                    bpm = state.bpm
                )
                Text(
                    modifier = Modifier.padding(top = paddingHuge),
                    text = stringResource(R.string.hr_measure_description),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W400,
                    textAlign = TextAlign.Center,
                    lineHeight = 24.sp,
                )
                // Two equal-weight spacers share the leftover height, so the animation sits midway
                // between the description and the bottom.
                Spacer(Modifier.weight(1f))

                // The composition loads from the raw resource in the background, and the animation
                // shows nothing until it is ready.
                val composition by rememberLottieComposition(
                    LottieCompositionSpec.RawRes(R.raw.pulse_beat_animation)
                )
                LottieAnimation(
                    modifier = Modifier.fillMaxWidth(),
                    composition = composition,
                    iterations = LottieConstants.IterateForever,
                )
                Spacer(Modifier.weight(1f))
            }

            HeartRateMeasurementViewModel.NoFinger -> {
                Text(
                    modifier = Modifier.padding(top = 20.dp),
                    text = stringResource(R.string.hr_measure_no_finger_tip),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W400,
                    textAlign = TextAlign.Center,
                    lineHeight = 24.sp,
                )
                // The weighted spacer pushes the hint image to the bottom, and the Start alignment
                // overrides the column's centering for it.
                Spacer(Modifier.weight(1f))
                Image(
                    modifier = Modifier.align(Alignment.Start),
                    painter = painterResource(R.drawable.bg_no_finger_tip),
                    contentDescription = null
                )
            }

            else -> {}
        }
    }
}

/**
 * Stacks the progress ring and the bpm readout centered in a fixed 190 dp square.
 */
@Composable
private fun Progress(
    modifier: Modifier = Modifier,
    progress: Float,
    bpm: Int
) {
    Box(
        modifier = modifier.size(190.dp),
        contentAlignment = Alignment.TopStart
    ) {
        CircularProgress(progress, borderWidth = 17.dp)

        Column(
            modifier = Modifier.align(Alignment.Center),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Negative bpm means no value yet, shown as zero
            val shownBpm = if (bpm <= -1) 0 else bpm
            // "%02d" pads to at least two digits, so 7 shows as "07", a missing value of -1 shows
            // as "00", and 120 stays "120".
            Text(
                text = "%02d".format(shownBpm),
                fontSize = 54.sp,
                fontWeight = FontWeight.W700,
            )
            Text(
                text = stringResource(R.string.bpm_unit),
                fontSize = 22.sp,
                fontWeight = FontWeight.W400,
                lineHeight = 24.sp,
            )
        }
    }
}
