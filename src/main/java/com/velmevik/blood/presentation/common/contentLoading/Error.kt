/*
 * Shows a centred error message, an error-tinted cloud-off icon above a label, filling the space
 * it is given. The caller's modifier goes on the outer Box and contentModifier on the inner
 * Column. Only the Column reacts to taps and calls onClick. ContentLoadingUI passes its
 * onErrorClick here.
 */
package com.velmevik.blood.presentation.common.contentLoading

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ripple
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.velmevik.blood.R

@Composable
fun Error(
    modifier: Modifier = Modifier,
    contentModifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        // remember keeps one interaction source across recompositions, so press and ripple state
        // persist while the Column is shown.
        val interactionSource = remember { MutableInteractionSource() }
        // Padding is applied before clickable, so the 32dp margin is outside the tappable area;
        // ripple(false) draws an unbounded ripple.
        Column(
            modifier = contentModifier
                .padding(32.dp)
                .clickable(
                    onClick = onClick,
                    indication = ripple(false),
                    interactionSource = interactionSource,
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // contentDescription is null because the text below already carries the message.
            Icon(
                painter = painterResource(id = R.drawable.ic_outline_cloud_off_24), contentDescription = null,
                tint = MaterialTheme.colorScheme.error,
                modifier = Modifier.padding(8.dp),
            )
            Text(
                text = stringResource(id = R.string.error_loading),
                style = MaterialTheme.typography.labelMedium,
                color = MaterialTheme.colorScheme.error,
                textAlign = TextAlign.Center,
            )
        }
    }
}
