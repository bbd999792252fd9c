/*
 * Shows a full-screen onboarding prompt that asks the user to allow notifications, with a close
 * icon and an allow button that hand control back to the caller. Children of the outer Box stack
 * in declaration order. A square background image comes first. A column of two full-width squares
 * holds the close icon and then the title block, so the text starts one screen-width down. A
 * second image and the bottom button are drawn last, on top of everything else. Both clicks run
 * the caller's callbacks inside a coroutine scope tied to this composition.
 */
package com.velmevik.blood.presentation.onboarding_notification

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.velmevik.blood.R
import com.velmevik.blood.presentation.design.components.BottomActionButton
import com.velmevik.blood.presentation.design.phoneMaxWidth
import com.velmevik.blood.presentation.design.theme.BloodTheme

import kotlinx.coroutines.launch

/**
 * The two callbacks are plain, non-suspending functions, so the caller decides what closing and
 * allowing actually do, such as finishing onboarding or requesting the permission.
 */
@Composable
fun OnboardingNotificationScreen(
    onCloseClick: () -> Unit,
    onAllowClick: () -> Unit
) {
    // Remembered across recompositions and cancelled when the screen leaves composition, so a
    // callback launched from here cannot run in a scope that outlives the screen.
    val coroutineScope = rememberCoroutineScope()
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // This square matches the width and height of the first Box in the column below, so the
        // close icon sits over the image.
        Image(
            painter = painterResource(id = R.drawable.image_notification_2),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth().aspectRatio(1f),
            contentScale = ContentScale.Crop
        )
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f),
                contentAlignment = Alignment.TopStart
            ) {

                // Padding comes before align and clickable, so the 40dp top and 16dp end insets
                // lie outside the tappable area. TopEnd overrides the Box's TopStart default.
                Icon(
                    painter = painterResource(R.drawable.ic_close),
                    contentDescription = null,
                    modifier = Modifier.padding(top = 40.dp, end = 16.dp)
                        .align(Alignment.TopEnd)
                        .clickable(
                            onClick = { coroutineScope.launch { onCloseClick() } }
                        ),
                    tint = Color.White
                )
            }

            // This second square starts right below the image square, at a vertical offset equal
            // to the screen width.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    modifier = Modifier
                        .padding(
                            horizontal = 0.dp,
                            vertical = 0.dp
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = stringResource(R.string.onboarding_notification_title),
                        modifier = Modifier.padding(start = 32.dp, top = 16.dp, end = 32.dp),
                        color = Color(0xFF0E0E0C),
                        fontSize = 24.sp,
                        fontWeight = FontWeight.ExtraBold,
                    )
                    Text(
                        text = stringResource(R.string.onboarding_notification_subtitle),
                        modifier = Modifier.padding(start = 32.dp, top = 8.dp, end = 32.dp),
                        color = Color(0xFF0E0E0C),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.ExtraBold,
                    )

                    // The wider 64dp side insets make the centered description wrap narrower than
                    // the title and subtitle above it.
                    Text(
                        text = stringResource(R.string.onboarding_notification_desc),
                        modifier = Modifier.padding(start = 64.dp, top = 16.dp, end = 64.dp),
                        color = Color(0xFF0E0E0C),
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }

        // The 80dp bottom padding adds to the measured height before centering. For an image of
        // height h, the padded box is h+80, so the image's own center sits 40dp above the screen
        // center.
        Image(
            painter = painterResource(id = R.drawable.image_notification_1),
            contentDescription = null,
            modifier = Modifier.align(alignment = Alignment.Center)
                .padding(bottom = 80.dp)
        )

        // The width cap keeps the button phone-sized on wider screens. Because it is drawn last,
        // the button stays above the images.
        BottomActionButton(
            Modifier
                .widthIn(max = phoneMaxWidth)
                .align(Alignment.BottomCenter),
            R.string.allow,
            onClick = { coroutineScope.launch { onAllowClick() } })

    }
}

@Preview
@Composable
private fun OnboardingNotificationScreenPreview() {
    // The screen is wrapped in the app theme with no-op callbacks, so it renders in the preview
    // without navigation or permission handling.
    BloodTheme {
        OnboardingNotificationScreen(
            onCloseClick = {},
            onAllowClick = {}
        )
    }
}
