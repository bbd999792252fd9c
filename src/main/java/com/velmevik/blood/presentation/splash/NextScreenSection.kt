/*
 * Lists the three places the splash route can report as next.
 */
package com.velmevik.blood.presentation.splash

enum class NextScreenSection {
    Onboarding, Profile, Home
}
