package com.velmevik.blood

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.velmevik.blood.presentation.home.root.HomeScreen

// Destination content for the home route of the root nav host
internal val homeRouteContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    HomeScreen()
}
