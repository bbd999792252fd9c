/*
 * Fills all available space and shows an indeterminate circular progress indicator in the middle,
 * as a loading placeholder.
 */
package com.velmevik.blood.presentation.common.contentLoading

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
fun Loading() {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // This align(Center) overrides the box's TopStart content alignment.
        CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
    }
}
