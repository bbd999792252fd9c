/*
 * Defines two composable lambdas: a pager page that draws one fixed-size image per index, and a
 * subscription screen set up for the full version.
 */
package com.velmevik.blood.presentation.subscription

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/**
 * The page index goes straight into pages, so the pager's page count must not exceed the size of
 * pages.
 */
internal val subscriptionPage: @Composable PagerScope.(Int) -> Unit =
    { page ->
        Image(
            painter = painterResource(id = pages[page]),
            contentDescription = null,
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(171.dp)
                    .padding(horizontal = 21.dp),
        )
    }

/**
 * The price is a fixed string and every callback is empty, so the buttons on this screen do
 * nothing.
 */
internal val fullVersionSubscriptionScreen: @Composable () -> Unit =
    { SubscriptionScreen(price = "7.99$",
        isFullVersion = true,
        onCloseClick = {},
        onRestoreClick = {},
        onSubClick = {})
    }
