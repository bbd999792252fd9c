/*
 * Holds a composable that shows OnboardingNotificationScreen with both callbacks doing nothing.
 */
package com.velmevik.blood.presentation.onboarding_notification

import androidx.compose.runtime.Composable

internal val noOpOnboardingNotificationScreen: @Composable () -> Unit = {
    OnboardingNotificationScreen({}, {})
}
