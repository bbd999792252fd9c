/*
 * Wraps preview content in BloodTheme and sets the default content colour from the theme's
 * background, so previewed text and icons pick up matching colours.
 */
package com.velmevik.blood.presentation.design.preview

import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import com.velmevik.blood.presentation.design.theme.BloodTheme

@Composable
fun PreviewTheme(
    content: @Composable () -> Unit,
) {
    BloodTheme {
        // contentColorFor gives the scheme's matching on-colour for the background, which content
        // below uses by default.
        CompositionLocalProvider(
            LocalContentColor provides contentColorFor(MaterialTheme.colorScheme.background),
            content = content,
        )
    }
}
