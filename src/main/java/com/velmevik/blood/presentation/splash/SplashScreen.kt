/*
 * Shows a Lottie animation that loops forever on the primary color while SplashScreenViewModel
 * decides where the app goes next. The route collects nextScreen with lifecycle awareness and
 * passes each non-null value to onInitialized. A null value means no choice has been made yet, so
 * nothing is reported. The caller does the navigation.
 */
package com.velmevik.blood.presentation.splash

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.velmevik.blood.R
import org.koin.androidx.compose.koinViewModel
import timber.log.Timber

@Composable
fun SplashScreenRoute(
    viewModel: SplashScreenViewModel = koinViewModel(),
    onInitialized: (NextScreenSection) -> Unit
) {
    val next = viewModel.nextScreen.collectAsStateWithLifecycle()
    // The effect is keyed on the value, so it runs again each time nextScreen changes, for example
    // from null to Home. The null step is skipped.
    LaunchedEffect(next.value) {
        next.value?.let { screen ->
            Timber.d("""
            |SplashScreenRoute-TAG, LaunchedEffect(nextScreen)
            |next: $screen
            """.trimMargin())
            onInitialized(screen)
        }
    }
    SplashScreen()
}

@Composable
private fun SplashScreen() {
    Box(modifier = Modifier
        .fillMaxSize()
        .background(MaterialTheme.colorScheme.primary),
        contentAlignment = Alignment.Center
    ) {
        val logoResId = R.raw.splash_animation
        val composition by rememberLottieComposition(spec = LottieCompositionSpec.RawRes(logoResId))
        // IterateForever keeps the logo moving for as long as the splash stays on screen.
        LottieAnimation(
            composition,
            modifier = Modifier.width(176.dp),
            iterations = LottieConstants.IterateForever,
        )
    }
}
