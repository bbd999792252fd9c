/*
 * Renders a subscription paywall and connects it to SubscriptionViewModel. The route collects the
 * price and purchase state with lifecycle awareness and passes callbacks into the stateless
 * SubscriptionScreen. It then adds content for the current state: a loader, an error dialog, or a
 * one-time onClose call once the state reaches Closed. Both exit paths call showInterAd when
 * hosted in MainActivity and then model.close, so the screen is only left through the Closed
 * state. The isFullVersion flag decides whether the close/restore row, headline, price, legal
 * links and trial wording appear.
 */
package com.velmevik.blood.presentation.subscription

import android.app.Activity
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.androidx.compose.koinViewModel
import com.velmevik.blood.MainActivity
import com.velmevik.blood.R
import com.velmevik.blood.presentation.common.contentLoading.Loading
import com.velmevik.blood.presentation.design.components.ActionButton
import com.velmevik.blood.presentation.design.padding
import com.velmevik.blood.presentation.design.paddingBig
import com.velmevik.blood.presentation.design.paddingHuge
import com.velmevik.blood.presentation.design.paddingSmall
import com.velmevik.blood.presentation.design.phoneMaxWidth
import com.velmevik.blood.presentation.design.preview.DevicePreviews
import com.velmevik.blood.presentation.design.preview.PreviewTheme
import com.velmevik.blood.presentation.utils.clickableBorderless
import com.velmevik.platforms.premium.subsciption.subscribe.Closed
import com.velmevik.platforms.premium.subsciption.subscribe.LoadingProducts
import com.velmevik.platforms.premium.subsciption.subscribe.Purchasing
import com.velmevik.platforms.premium.subsciption.subscribe.ReadyToPurchase
import com.velmevik.platforms.premium.subsciption.subscribe.SubError
import com.velmevik.platforms.premium.subsciption.subscribe.SubscriptionViewModel
import com.velmevik.platforms.premium.subsciption.subscribe.UserCancelled
import com.google.accompanist.pager.HorizontalPagerIndicator

/**
 * Both the pager page count and the indicator dot count read from this list, so adding a drawable
 * here adds a page and a dot together.
 */
internal val pages = listOf(
    R.drawable.ic_sub_graph_1,
    R.drawable.ic_sub_graph_2,
    R.drawable.ic_sub_graph_3,
)

/**
 * Rendered in list order, and the first entry gets no top spacing.
 */
private val features = listOf(
    R.string.feature_1,
    R.string.feature_2,
    R.string.feature_3,
    R.string.feature_4,
)

/**
 * Buttons never call onClose directly; it runs only from the Closed branch below, after the view
 * model reports that state.
 */
@Composable
fun SubscriptionScreenRoute(
    model: SubscriptionViewModel = koinViewModel(),
    onClose: () -> Unit,
) {
    val context = LocalContext.current
    // The hard cast requires the screen to be hosted in an Activity, because the activity is
    // handed to onSubscriptionClick.
    val activity = context as Activity
    // These flows are collected only while the lifecycle is at least STARTED, so updates arriving
    // in the background are picked up on return.
    val priceString by model.priceString.collectAsStateWithLifecycle()
    val uiSubscriptionState by model.uiSubscriptionState.collectAsStateWithLifecycle()

    // The screen stays composed in every state; the when below only adds extra content alongside
    // it.
    SubscriptionScreen(
        isFullVersion = model.isFullVersion,
        price = priceString,
        onCloseClick = {
            (context as? MainActivity)?.showInterAd()
            model.close()
        },
        onRestoreClick = {
            model.onRestoreClick()
        },
        onSubClick = {
            model.onSubscriptionClick(activity)
        },
    )

    // Binding the state to a local val lets the SubError branch smart-cast and read errorType.
    when (val state = uiSubscriptionState) {
        // LaunchedEffect keyed on Unit runs onClose once while this branch stays composed; calling
        // it inline would repeat on every recomposition.
        Closed -> LaunchedEffect(Unit) {
            onClose()
        }

        // Both loading products and an active purchase show the same Loading content.
        LoadingProducts,
        Purchasing,
                -> Loading()

        // These states add nothing, leaving the plain screen so the user can try again.
        ReadyToPurchase -> Unit
        UserCancelled -> Unit

        is SubError -> {
            // OK follows the same path as the close icon, showInterAd then model.close, so an
            // error also exits through the Closed state.
            OkAlertDialog(
                title = stringResource(state.errorType.titleResId),
                message = stringResource(state.errorType.userMessageResId),
                onOkClick = {
                    (context as? MainActivity)?.showInterAd()
                    model.close()
                }
            )
        }
    }
}

/**
 * Stateless layout whose content and visibility depend only on its parameters, which makes it
 * usable from previews.
 */
@Composable
internal fun SubscriptionScreen(
    isFullVersion: Boolean,
    price: String,
    onCloseClick: () -> Unit,
    onRestoreClick: () -> Unit,
    onSubClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding()
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Without the full version this row is absent, so the screen shows no close or restore
        // control.
        if (isFullVersion) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = padding,
                        top = paddingBig,
                        end = padding,
                    ),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(
                    modifier = Modifier.clickableBorderless(onCloseClick),
                    painter = painterResource(R.drawable.ic_sub_close),
                    contentDescription = null,
                )
                // Clip comes before clickable so the ripple stays inside the circle, and padding
                // comes after it so the whole pill, not just the text, takes taps.
                Text(
                    modifier = Modifier
                        .clip(CircleShape)
                        .background(Color.Black, CircleShape)
                        .clickable(onClick = onRestoreClick)
                        .padding(
                            horizontal = 10.dp,
                            vertical = 7.dp,
                        ),
                    text = stringResource(R.string.restore),
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight(500),
                    letterSpacing = 0.08.sp,
                    lineHeight = 12.sp,
                )
            }
        }

        // The page count is read lazily through the lambda, so it always matches the current size
        // of pages.
        val pagerState = rememberPagerState(pageCount = { pages.size })
        HorizontalPager(
            modifier = Modifier.padding(top = paddingHuge),
            state = pagerState,
        ) { index ->
            Image(
                painter = painterResource(pages[index]),
                contentDescription = null,
            )
        }
        // The indicator shares pagerState and uses the same count, so its dots follow swipes;
        // inactive dots are the secondary color at 40 percent alpha.
        HorizontalPagerIndicator(
            modifier = Modifier.padding(top = paddingBig),
            activeColor = MaterialTheme.colorScheme.secondary,
            inactiveColor = MaterialTheme.colorScheme.secondary.copy(alpha = 0.4f),
            pagerState = pagerState,
            pageCount = pages.size,
        )

        // widthIn caps the content width on wide screens, and the weighted spacers inside share
        // out whatever height the pager leaves.
        Column(
            modifier = Modifier
                .widthIn(max = phoneMaxWidth)
                .padding(
                    horizontal = padding,
                    vertical = 0.dp,
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // There are four spacers of equal weight, so leftover height is split evenly; for
            // example, 200dp left over gives each spacer 50dp.
            Spacer(modifier = Modifier.weight(1f))
            if (isFullVersion) {
                Text(
                    text = stringResource(R.string.unlimited_access),
                    fontSize = 29.sp,
                    fontWeight = FontWeight(800),
                    lineHeight = 41.sp,
                )
            }

            Spacer(modifier = Modifier.weight(1f))

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The first feature uses a bare Modifier so it sits flush at the top, and every
                // later one gets a 12dp gap above it.
                val modifier = Modifier.padding(top = 12.dp)
                features.forEachIndexed { index, id ->
                    Feature(if (index == 0) Modifier else modifier, id)
                }
            }

            Spacer(modifier = Modifier.weight(1f))

            if (isFullVersion) {
                Price(price)
                Text(
                    text = stringResource(R.string.cancel_at_anytime),
                    color = Color(0x99333333),
                    fontSize = 14.sp,
                    fontWeight = FontWeight(500),
                )
            }

            Spacer(modifier = Modifier.weight(1f))

            // The button keeps its place in both variants; only its label changes.
            val text = if (isFullVersion) R.string.start_free_trial else R.string.start_now
            ActionButton(
                textResId = text,
                onClick = onSubClick,
            )

            // Alpha 0 hides the row but keeps its space, so the button does not shift between
            // variants; the hidden row still receives taps, so each onClick checks isFullVersion.
            Row(
                modifier = Modifier
                    .alpha(if (isFullVersion) 1f else 0f)
                    .padding(padding)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                val uriHandler = LocalUriHandler.current
                LegalText(
                    textResId = R.string.terms_of_use,
                    onClick = {
                        if (isFullVersion) {
                            // Opens the terms page through the platform URI handler.
                            uriHandler.openUri("https://legal.example/terms-of-use")
                        }
                    }
                )
                LegalText(
                    textResId = R.string.privacy_policy,
                    onClick = {
                        if (isFullVersion) {
                            // Opens the privacy page through the same handler.
                            uriHandler.openUri("https://legal.example/privacy-policy")
                        }
                    }
                )
            }
        }
    }
}

/**
 * Builds one Text with mixed styles: prefix and postfix use the outer 600 weight and "then" uses a
 * lighter gray span. For a price of 9.99 the output is prefix, then, " 9.99 ", postfix; any
 * spacing around "then" must come from the string resources.
 */
@Composable
private fun Price(price: String) {
    Text(
        text = buildAnnotatedString {
            append(stringResource(R.string.trial_prefix))
            withStyle(
                style = SpanStyle(
                    color = Color(0x99333333),
                    fontSize = 14.sp,
                    fontWeight = FontWeight(500),
                )
            ) {
                append(stringResource(R.string.then))
            }
            append(" $price ")
            append(stringResource(R.string.trial_postfix))
        },
        fontSize = 14.sp,
        fontWeight = FontWeight(600),
        lineHeight = 21.sp,
    )
}

/**
 * A feature row: an 8dp dot in the primary color, then the text inset by the standard padding.
 */
@Composable
private fun Feature(
    modifier: Modifier = Modifier,
    @StringRes textResId: Int,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(8.dp)
                .background(MaterialTheme.colorScheme.primary, CircleShape),
        )
        Text(
            modifier = Modifier.padding(start = padding),
            text = stringResource(textResId),
            fontSize = 15.sp,
            fontWeight = FontWeight(500),
            lineHeight = 19.sp,
        )
    }
}

/**
 * Padding is applied before clickableBorderless, so the vertical padding lies outside the area
 * that modifier covers.
 */
@Composable
private fun LegalText(modifier: Modifier = Modifier, @StringRes textResId: Int, onClick: () -> Unit) {
    Text(
        modifier = modifier
            .padding(
                horizontal = 0.dp,
                vertical = paddingSmall,
            )
            .clickableBorderless(onClick),
        text = stringResource(textResId),
        color = Color(0x80333333),
        fontSize = 14.sp,
        fontWeight = FontWeight(400),
    )
}

/**
 * Previews the variant that is not the full version, so the close/restore row, headline and price
 * stay hidden and the empty price is never shown.
 */
@DevicePreviews
@Composable
fun SubscriptionScreenPreview() {
    PreviewTheme {
        SubscriptionScreen(
            isFullVersion = false,
            price = "",
            onCloseClick = {},
            onRestoreClick = {},
            onSubClick = {},
        )
    }
}
