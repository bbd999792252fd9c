/*
 * Renders the settings screen as a scrolling list of rounded cards whose rows show profile values
 * and open other screens, web pages or the consent form. Values come from the SettingsViewModel
 * flows, which are collected with lifecycle awareness and turned into display strings. Taps go to
 * the caller's callbacks, the URI handler, Support, or the UMP privacy options form. The upgrade
 * banner and the notifications row report their root-relative bounds back to the model. Every time
 * the host reaches RESUMED, the model is asked to show its settings tips.
 */
package com.velmevik.blood.presentation.home.settings

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.velmevik.blood.MainActivity
import com.velmevik.blood.R
import com.velmevik.blood.domain.legal.privacyPolicyUri
import com.velmevik.blood.domain.legal.termsOfUseUri
import com.velmevik.blood.domain.user.Gender
import com.velmevik.blood.presentation.design.padding
import com.velmevik.blood.presentation.design.paddingBig
import com.velmevik.blood.presentation.design.paddingSmall
import com.velmevik.blood.presentation.design.theme.neutral
import com.velmevik.blood.presentation.design.theme.outline
import com.velmevik.blood.presentation.design.theme.surface
import com.velmevik.blood.presentation.home.components.BigTitleToolbar
import com.velmevik.blood.presentation.home.components.SelectionItem
import com.google.android.ump.UserMessagingPlatform
import org.koin.androidx.compose.koinViewModel
import timber.log.Timber

/**
 * The navigation callbacks are supplied by the caller, and the model defaults to the one Koin
 * provides.
 */
@Composable
fun SettingsScreen(
    model: SettingsViewModel = koinViewModel(),
    onCloseClick: () -> Unit,
    onGenderClick: () -> Unit,
    onBirthClick: () -> Unit,
    onHeightClick: () -> Unit,
    onWeightClick: () -> Unit,
    onNotificationsClick: () -> Unit,
    onUpgradeClick: () -> Unit,
) {
    val gender by model.gender.collectAsStateWithLifecycle()
    val birth by model.birth.collectAsStateWithLifecycle()
    val heightWithUnits by model.heightWithUnits.collectAsStateWithLifecycle()
    val weightWithUnits by model.weightWithUnits.collectAsStateWithLifecycle()
    val isPremium by model.isPremium.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // The cast is unconditional, so this composable must run under an Activity context. The same
    // activity is passed to the privacy options form.
    val activity = LocalContext.current as Activity
    val lifecycleOwner = LocalLifecycleOwner.current
    // The current lifecycle state is observed as Compose state. Because it is the LaunchedEffect
    // key, the effect restarts on every state change, so showSettingsTips runs again each time the
    // screen returns to RESUMED, for example after coming back from the background. Other states
    // do nothing.
    val lifecycleState by lifecycleOwner.lifecycle.currentStateFlow.collectAsState()
    LaunchedEffect(lifecycleState) {
        when (lifecycleState) {
            Lifecycle.State.RESUMED -> {
                Timber.d("SettingsScreen-TAG, LaunchedEffect(lifecycleState)")
                model.showSettingsTips()
            }

            else -> { }
        }
    }
    val uriHandler = LocalUriHandler.current
    val scrollState = rememberScrollState()
    val cardShape = RoundedCornerShape(10.dp)

    // The value and unit flag are destructured from the model's pair. For example, (170, true)
    // becomes "170" plus a space and the R.string.cm text, and a false flag picks R.string.inch. A
    // null pair shows an empty value in the row.
    val height = heightWithUnits?.let { (height, inCentimeters) ->
        "$height ${stringResource(if (inCentimeters) R.string.cm else R.string.inch)}"
    }
        ?: ""
    // This works the same way as height: a true flag picks R.string.kg, a false flag picks
    // R.string.lbs, and null gives an empty string.
    val weight = weightWithUnits?.let { (weight, inKilograms) ->
        "$weight ${stringResource(if (inKilograms) R.string.kg else R.string.lbs)}"
    }
        ?: ""

    // The safe cast yields null when the host is not a MainActivity. In that case the privacy
    // settings row further down is never shown.
    val mainActivity = activity as? MainActivity

    Column {
        BigTitleToolbar(textResId = R.string.settings_title, iconResId = R.drawable.ic_close, onIconClick = onCloseClick)

        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = padding, vertical = 0.dp)
                .verticalScroll(scrollState)
        ) {
            // The banner appears only for non-premium users. onGloballyPositioned runs after each
            // layout pass, so the model is given the banner's current rectangle in root
            // coordinates, together with 8f.
            if (!isPremium) {
                ProLabel(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = paddingBig)
                        .onGloballyPositioned { coordinates ->
                            model.savePremiumAccessBounds(coordinates.boundsInRoot(), 8f)
                        },
                    onClick = onUpgradeClick,
                )
            }

            SettingsSubtitle(R.string.settings_subtitle_personal)
            Column(
                modifier = Modifier
                    .background(surface, cardShape)
                    .clip(cardShape)
            ) {
                SelectionItem(nameResId = R.string.gender, value = gender.asString(), onClick = onGenderClick)
                HorizontalDivider(color = outline)
                SelectionItem(nameResId = R.string.birth, value = birth, onClick = onBirthClick)
                HorizontalDivider(color = outline)
                SelectionItem(nameResId = R.string.height, value = height, onClick = onHeightClick)
                HorizontalDivider(color = outline)
                SelectionItem(nameResId = R.string.weight, value = weight, onClick = onWeightClick)
            }

            SettingsSubtitle(R.string.settings_subtitle_others)
            // navigationBarsPadding on the last card keeps its bottom edge above the system
            // navigation bar when scrolled to the end.
            Column(
                modifier = Modifier
                    .navigationBarsPadding()
                    .padding(bottom = padding)
                    .background(
                        color = surface,
                        shape = cardShape
                    )
                    .clip(cardShape)
            ) {
                // The notifications row reports its root bounds to the model in the same way as
                // the banner. It has no value text.
                SelectionItem(
                    modifier = Modifier.onGloballyPositioned { coordinates ->
                        model.saveSetRemindersBounds(coordinates.boundsInRoot(), 8f)
                    },
                    nameResId = R.string.notifications_title,
                    onClick = onNotificationsClick,
                )

                HorizontalDivider(color = outline)
                // A new Support instance is created on each click, using the screen's context.
                SelectionItem(nameResId = R.string.feedback, onClick = { Support().contact(context) })

                HorizontalDivider(color = outline)
                SelectionItem(
                    nameResId = R.string.privacy_policy,
                    onClick = { uriHandler.openUri(privacyPolicyUri) },
                )
                HorizontalDivider(color = outline)
                SelectionItem(
                    nameResId = R.string.terms_of_use,
                    onClick = { uriHandler.openUri(termsOfUseUri) },
                )

                // The elvis operator turns a missing MainActivity into false, so the divider and
                // row appear only when the activity exists and reports that privacy options are
                // required.
                if (mainActivity?.isPrivacyOptionsRequired ?: false) {
                    HorizontalDivider(color = outline)
                    SelectionItem(
                        nameResId = R.string.privacy_settings,
                        onClick = {
                            UserMessagingPlatform.showPrivacyOptionsForm(
                                activity,
                            ) { formError ->
                                Timber.w("SettingsScreen-TAG showPrivacyOptionsForm()\nformError?.errorCode: ${formError?.errorCode}\nformError?.message: ${formError?.message}\n")
                            }
                        },
                    )
                }
            }
        }
    }
}

/**
 * This is the upgrade banner: a title on the left and a pill-shaped upgrade button on the right.
 * The whole banner is a single click target.
 */
@Composable
fun ProLabel(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    val shape = RoundedCornerShape(10.dp)

    // The modifier order matters here. Clipping first keeps the ripple and the background inside
    // the rounded shape. Padding comes last, so the 20 dp inset is still part of the clickable,
    // colored area.
    Row(
        modifier = modifier
            .clip(shape)
            .clickable { onClick.invoke() }
            .background(
                color = MaterialTheme.colorScheme.primary,
                shape = shape
            )
            .padding(
                all = 20.dp,
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(R.string.settings_unlimited_access),
            fontSize = 24.sp,
            fontWeight = FontWeight(800),
            lineHeight = 26.sp,
        )
        // This pill uses the secondary color with onSecondary text. Its 20 dp corner radius rounds
        // the short ends fully at this padding.
        Text(
            modifier = Modifier
                .background(
                    color = MaterialTheme.colorScheme.secondary,
                    shape = RoundedCornerShape(20.dp)
                )
                .padding(
                    horizontal = 16.dp,
                    vertical = 10.dp,
                ),
            text = stringResource(R.string.settings_upgrade),
            color = MaterialTheme.colorScheme.onSecondary,
            fontSize = 13.sp,
            fontWeight = FontWeight(600),
            textAlign = TextAlign.Center,
            lineHeight = 13.sp,
        )
    }
}


/**
 * It is composable because stringResource reads the current configuration. Undefined maps to an
 * empty string, so the gender row shows no value.
 */
@Composable
fun Gender.asString(): String = when (this) {
    Gender.Male -> stringResource(id = R.string.gender_male)
    Gender.Female -> stringResource(id = R.string.gender_female)
    Gender.Undefined -> ""
}



/**
 * This draws the small header placed above each settings card. It is indented by the standard
 * padding, so it lines up with the card content.
 */
@Composable
private fun SettingsSubtitle(textResId: Int) {
    Text(
        modifier = Modifier.padding(
            start = padding,
            top = paddingBig,
            bottom = paddingSmall,
        ),
        text = stringResource(id = textResId),
        color = neutral,
        fontSize = 12.sp,
        fontWeight = FontWeight(600),
        letterSpacing = 0.12.sp,
        lineHeight = 20.sp,
    )
}
