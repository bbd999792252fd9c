/*
 * Shows the result of one heart-rate measurement and, laid over it, runs the notification
 * permission flow. Both the measurement and the permission state come as flows from
 * HRMeasurementResultViewModel, and every permission step is reported back to it. The page draws
 * only once a measurement has loaded. Private composables draw the values card, three percentage
 * rings, a bpm scale with a pointer and the colored result text. The route helpers at the end tie
 * a measurement id path to this screen, make close pop the back stack and send share through a
 * premium-gated export route.
 */
package com.velmevik.blood.presentation.home.hrMeasurement.result

import android.Manifest
import android.app.Activity
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ripple
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.app.ActivityCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.velmevik.blood.presentation.home.root.exportRoute
import com.velmevik.blood.presentation.home.root.navigateIfPremium
import com.velmevik.blood.R
import com.velmevik.blood.data.measurementDB.entity.HRMeasurement
import com.velmevik.blood.data.measurementDB.entity.Result
import com.velmevik.blood.domain.measurement.hrLimit
import com.velmevik.blood.domain.measurement.hrLowMax
import com.velmevik.blood.domain.measurement.hrNormalMax
import com.velmevik.blood.extensions.startAppDetailsSettings
import com.velmevik.blood.presentation.common.PostNotificationsPermissionRequireDialog
import com.velmevik.blood.presentation.common.PostNotificationsPermissionState
import com.velmevik.blood.presentation.design.padding
import com.velmevik.blood.presentation.design.paddingBig
import com.velmevik.blood.presentation.design.paddingHuge
import com.velmevik.blood.presentation.design.paddingSmall
import com.velmevik.blood.presentation.design.theme.bad
import com.velmevik.blood.presentation.design.theme.good
import com.velmevik.blood.presentation.design.theme.medium
import com.velmevik.blood.presentation.home.common.mapToHumanReadableResId
import com.velmevik.blood.presentation.home.components.BigTitle
import com.velmevik.blood.presentation.home.components.measurementItem.DateValueColumn
import com.velmevik.blood.presentation.home.hrMeasurement.measurement.view.drawInactiveTrack
import com.velmevik.blood.presentation.home.hrMeasurement.measurement.view.drawProgressTrack
import org.koin.androidx.compose.koinViewModel
import timber.log.Timber

/**
 * Takes its view model from Koin by default, so the navigation entry passes only the two click
 * callbacks; close and share never touch the view model.
 */
@Composable
fun HRMeasurementResult(
	model: HRMeasurementResultViewModel = koinViewModel(),
	onCloseClick: () -> Unit,
	onShareClick: () -> Unit,
) {
	// Collected with lifecycle awareness, so the flow is only read while the screen is at least
	// started. The value drives the when block at the bottom.
	val permissionState by model.permissionStateSF.collectAsStateWithLifecycle()
	// Whether the system asked for a rationale when the request went out.
	val rationaleBeforeRequest = remember { mutableStateOf(false) }
	// Read here so the launcher callback can cast it to Activity for its second rationale check.
	val context = LocalContext.current
	// The launcher is registered on every composition so that it exists before the request branch
	// launches it. A denial with no rationale asked for before or after the request came without
	// the system dialog (notifications denied for good), so it opens the app's settings. The
	// granted or denied result then goes to onPermissionResult.
	val permissionStateLauncher = rememberLauncherForActivityResult(
		contract = ActivityResultContracts.RequestPermission()
	) { isPermissionGranted ->
		if (!isPermissionGranted && !rationaleBeforeRequest.value &&
			!ActivityCompat.shouldShowRequestPermissionRationale(context as Activity, Manifest.permission.POST_NOTIFICATIONS)
		) {
			context.startAppDetailsSettings()
		}
		// The result is forwarded in every case, including the one that has just opened settings,
		// where the view model gets false.
		model.onPermissionResult(isPermissionGranted)
	}

	// Null until the view model has loaded the measurement.
	val measurement by model.measurement.collectAsStateWithLifecycle()
	// Everything, including the permission flow below, waits for a non-null measurement; while it
	// is null the screen stays empty.
	measurement?.let { measurement ->
		val scrollState = rememberScrollState()
		// The Box lets the permission dialog, drawn after the column, sit on top of the scrolling
		// content.
		Box(modifier = Modifier.fillMaxSize()) {
			Column(
				modifier = Modifier
					.fillMaxSize()
					.verticalScroll(scrollState),
				horizontalAlignment = Alignment.Start,
				verticalArrangement = Arrangement.Top
			) {
				Row(
					modifier = Modifier.fillMaxWidth().statusBarsPadding().padding(
						start = padding,
						top = paddingBig,
						end = padding
					),
					horizontalArrangement = Arrangement.Start,
					verticalAlignment = Alignment.Top,
				) {
					BigTitle(textResId = R.string.hr_result_title)
					// The weighted spacer takes all the leftover width and pushes share and close
					// to the right end of the row.
					Spacer(modifier = Modifier.weight(1f))

					val shareSource = remember { MutableInteractionSource() }
					Image(
						painter = painterResource(R.drawable.ic_share),
						contentDescription = null,
						modifier = Modifier.clickable(
							interactionSource = shareSource,
							indication = ripple(bounded = false),
							onClick = onShareClick
						)
					)

					val closeSource = remember { MutableInteractionSource() }
					Image(
						painter = painterResource(R.drawable.ic_close),
						contentDescription = null,
						modifier = Modifier
							.padding(start = padding)
							.clickable(
								interactionSource = closeSource,
								indication = ripple(bounded = false),
								onClick = onCloseClick
							)
					)
				}

				ValuesRow(
					modifier = Modifier
						.fillMaxWidth()
						.padding(
							start = paddingSmall,
							top = paddingHuge,
							end = paddingSmall
						),
					measurement
				)

				// SpaceEvenly puts equal gaps around the three rings.
				Row(
					modifier = Modifier
						.fillMaxWidth()
						.padding(
							top = paddingBig
						),
					horizontalArrangement = Arrangement.SpaceEvenly,
					verticalAlignment = Alignment.Top,
				) {
					// Each ring's color is fixed by what it shows, not by its value: stress uses
					// medium, tension bad and energy good.
					CircleProgress(
						valueName = R.string.value_name_stress,
						progressColor = medium,
						progress = measurement.stress
					)

					CircleProgress(
						valueName = R.string.value_name_tension,
						progressColor = bad,
						progress = measurement.tension
					)

					CircleProgress(
						valueName = R.string.value_name_energy,
						progressColor = good,
						progress = measurement.energy
					)
				}

				Text(
					modifier = Modifier
						.padding(
							start = padding,
							top = 32.dp,
							end = padding
						),
					text = stringResource(R.string.hr_result_indicates),
					fontSize = 21.sp,
					fontWeight = FontWeight.SemiBold
				)

				// Only the average bpm moves the pointer; the colored segments under it are fixed.
				IndicateRow(
					modifier = Modifier
						.fillMaxWidth()
						.padding(
							start = padding,
							top = paddingBig,
							end = padding
						),
					bpm = measurement.bpmAverage
				)

				ResultText(
					modifier = Modifier
						.padding(
							start = padding,
							top = paddingBig,
							end = padding
						),
					result = measurement.result
				)
			}

			// Rejected and Granted draw nothing, so in those states only the result page shows.
			when (permissionState) {
				// Init leaves it to the view model to choose the first real state.
				PostNotificationsPermissionState.Init -> {
					model.defineInitialState()
				}

				PostNotificationsPermissionState.PermissionRequest -> {
					// POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU).
					// Below that no grant is needed, so the result is reported as granted without
					// asking.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
						// Assumes the screen's context is an Activity; any other context makes
						// this cast fail.
						val activity = LocalContext.current as Activity
						val shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(
							activity,
							Manifest.permission.POST_NOTIFICATIONS
						)
						// The system dialog still shows after a first denial (a rationale is asked
						// for) as before any request, so both launch the request. After a denial
						// for good the request comes back denied at once, and the launcher's
						// result opens the app's settings page.
						Timber.i("HRMeasurementResult-TAG, shouldShowRationale: $shouldShowRationale")
						// Saved before the launch so the callback can tell a first denial from a
						// permanent one.
						rationaleBeforeRequest.value = shouldShowRationale
						permissionStateLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
					} else {
						model.onPermissionResult(true)
					}
				}

				PostNotificationsPermissionState.PermissionRequired -> {
					// Allow only reports to the view model; the system request itself starts from
					// the PermissionRequest branch above.
					PostNotificationsPermissionRequireDialog(
						onCloseClick = model::switchToPermissionReject,
						onAllowClick = model::requestNotificationsPermission
					)
				}

				PostNotificationsPermissionState.PermissionRejected -> {}

				PostNotificationsPermissionState.Granted -> {}

				else -> {}
			}
		}
	}
}

/**
 * Lays out the summary card on the primary color with rounded corners: HRV, average bpm, then the
 * measurement's date column, pushed to the edges by SpaceBetween.
 */
@Composable
private fun ValuesRow(
	modifier: Modifier = Modifier,
	measurement: HRMeasurement
) {
	Row(
		modifier = modifier
			.background(MaterialTheme.colorScheme.primary, RoundedCornerShape(16.dp))
			.padding(horizontal = 28.dp, vertical = padding),
		horizontalArrangement = Arrangement.SpaceBetween,
		verticalAlignment = Alignment.CenterVertically
	) {
		Value(
			value = measurement.hrv,
			unit = R.string.hrv_unit
		)

		Value(
			value = measurement.bpmAverage,
			unit = R.string.bpm_unit
		)

		DateValueColumn(
			measurement = measurement
		)
	}
}

/**
 * Shows a number above its unit; the unit is passed as a string resource id, not as text.
 */
@Composable
private fun Value(
	modifier: Modifier = Modifier,
	value: Int,
	unit: Int
) {
	Column(
		modifier = modifier,
		horizontalAlignment = Alignment.CenterHorizontally,
		verticalArrangement = Arrangement.Top
	) {
		Text(
			text = value.toString(),
			fontSize = 35.sp,
			fontWeight = FontWeight.Bold,
			lineHeight = 37.63.sp,
		)

		Text(
			text = stringResource(unit),
			fontSize = 15.sp,
			fontWeight = FontWeight.Normal,
			lineHeight = 18.81.sp,
		)
	}
}

/**
 * Draws one labeled ring whose arc length shows progress, read as a percentage, with the number
 * centered inside it.
 */
@Composable
private fun CircleProgress(
	modifier: Modifier = Modifier,
	valueName: Int,
	progressColor: Color,
	progress: Int
) {
	Column(
		modifier = modifier,
		horizontalAlignment = Alignment.CenterHorizontally,
		verticalArrangement = Arrangement.Top
	) {
		Text(
			text = stringResource(valueName),
			fontSize = 12.sp,
			fontWeight = FontWeight.Medium,
			lineHeight = 16.sp
		)

		Box(
			modifier = Modifier.padding(top = paddingSmall)
		) {
			// A full ring is 100%. For example, 25 gives (25 / 100) * 360 = 90 degrees. The value
			// is not clamped, so anything above 100 asks for more than one full turn.
			val sweepAngle = (progress.toFloat() / 100) * 360
			// The 72dp canvas with 4dp padding leaves 64dp to draw in.
			Canvas(
				modifier = Modifier
					.size(72.dp)
					.padding(4.dp)
			) {
				val strokeWidth = 8.dp.toPx()
				// The inactive track is drawn first so the colored arc lands on top of it. Both
				// use the same stroke width, so they overlap exactly.
				drawInactiveTrack(strokeWidth)
				drawProgressTrack(progressColor, sweepAngle, strokeWidth)
			}

			// Placed in the same Box as the canvas, so the percentage sits centered over the ring.
			Text(
				modifier = modifier.align(Alignment.Center),
				text = "$progress%",
				fontSize = 16.sp,
				fontWeight = FontWeight.Bold,
				lineHeight = 37.63.sp
			)
		}
	}
}

/**
 * Draws a pointer row above a three-colored bar, both on the same 0..200 bpm scale.
 */
@Composable
private fun IndicateRow(
	modifier: Modifier = Modifier,
	bpm: Int
) {
	Column(
		modifier = modifier,
		horizontalAlignment = Alignment.Start,
		verticalArrangement = Arrangement.Top
	) {
		// Compose requires every weight to be above zero, so the pointer stops 1 bpm inside the
		// scale's ends: 0 bpm draws as 1, and 200 bpm and above as 199.
		val pointerBpm = bpm.toFloat().coerceIn(1f, 199f)
		Row(
			horizontalArrangement = Arrangement.Start,
			verticalAlignment = Alignment.Top
		) {
			// The pointer sits on a 0..200 bpm scale made of two spacers weighted bpm and 200 -
			// bpm. For example, 80 bpm gives weights 80 and 120, which puts the pointer about 40%
			// of the way across.
			Spacer(modifier = Modifier.weight(pointerBpm))

			// The image's own width is set aside first and the two spacers split only what is
			// left. That puts the pointer's left edge, not its center, at the bpm fraction.
			Image(
				painter = painterResource(R.drawable.ic_seek_pointer),
				contentDescription = null
			)

			Spacer(modifier = Modifier.weight(hrLimit - pointerBpm))
		}

		// The fixed weights 61, 33 and 106 add up to 200, so the bar uses the pointer's scale. Its
		// segments end at 61, 94 and 200 along it.
		Row(
			modifier = Modifier.padding(top = 4.dp),
			horizontalArrangement = Arrangement.Start,
			verticalAlignment = Alignment.Top
		) {
			// Only the outer ends of the first and last parts are rounded, so the three parts join
			// into one pill.
			IndicatePart(
				modifier = Modifier.weight(61f),
				color = medium,
				shape = RoundedCornerShape(topStartPercent = 50, bottomStartPercent = 50),
				text = "$hrLowMax"
			)

			IndicatePart(
				modifier = Modifier.weight(33f),
				color = good,
				shape = RectangleShape,
				text = "$hrNormalMax"
			)

			IndicatePart(
				modifier = Modifier.weight(106f),
				color = bad,
				shape = RoundedCornerShape(topEndPercent = 50, bottomEndPercent = 50),
				text = "$hrLimit"
			)
		}
	}
}

/**
 * Draws one 8dp colored bar with its label under it. The bar fills the column, so its width comes
 * only from the weight modifier the caller passes in.
 */
@Composable
private fun IndicatePart(
	modifier: Modifier = Modifier,
	color: Color,
	shape: Shape,
	text: String
) {
	Column(
		modifier = modifier,
		horizontalAlignment = Alignment.Start,
		verticalArrangement = Arrangement.Top
	) {
		Box(
			modifier = Modifier
				.height(8.dp)
				.fillMaxWidth()
				.background(color, shape)
		)

		// Aligned to the end so the number sits under the segment's end and marks its upper bound.
		Text(
			modifier = Modifier
				.padding(top = paddingSmall)
				.align(Alignment.End),
			text = text,
			fontSize = 12.sp,
			fontWeight = FontWeight.Medium
		)
	}
}

/**
 * Writes the verdict as one styled paragraph, with the word for the result in bold and tinted.
 */
@Composable
private fun ResultText(
	modifier: Modifier = Modifier,
	result: Result
) {
	val prefix = stringResource(R.string.hr_result_status_prefix)
	val description = stringResource(R.string.hr_result_status_description)
	// mapToHumanReadableResId returns a string resource id and a color as a pair. The color tints
	// only the result word.
	val (resultResId: Int, color) = result.mapToHumanReadableResId()
	val resultStr = stringResource(resultResId)

	// The pieces come in a fixed order: the prefix, one space, the bold colored result, a period,
	// a line break and then the description.
	val text = buildAnnotatedString {
		append(prefix + " ")
		withStyle(style = SpanStyle(color = color, fontWeight = FontWeight.Bold)) {
			append(resultStr)
		}
		append(".\n")
		append(description)
	}
	Text(
		modifier = modifier,
		text = text,
		fontSize = 15.sp,
		fontWeight = FontWeight.Normal,
		lineHeight = 25.sp
	)
}

/**
 * The same constant builds both the route pattern and each concrete path, so the two always share
 * the same base.
 */
private const val hrResultRoute = "hrResult"

/**
 * For example, id 42 gives "hrResult/42", which matches the pattern registered below.
 */
fun asHRResultRoute(measurementId: Long): String = "$hrResultRoute/$measurementId"

/**
 * Registers this screen under "hrResult/{measurementID}" with the argument typed as Long.
 */
fun NavGraphBuilder.hrResultRoute(navController: NavHostController) {
	composable(
		"$hrResultRoute/{measurementID}",
		arguments = listOf(navArgument("measurementID") { type = NavType.LongType })
	) {
		// navigateIfPremium is called when this destination composes, and the function it returns
		// becomes the share handler. Close just pops this screen off the back stack.
		HRMeasurementResult(
			onCloseClick = { navController.popBackStack() },
			onShareClick = navController.navigateIfPremium(targetRoute = exportRoute)
		)
	}
}
