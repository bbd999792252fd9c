package com.velmevik.blood.testutil

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.google.accompanist.navigation.material.ExperimentalMaterialNavigationApi
import com.google.accompanist.navigation.material.ModalBottomSheetLayout
import com.velmevik.blood.presentation.home.root.HomeNavBarHost
import com.velmevik.blood.presentation.home.root.rememberBottomSheetNavigator
import org.koin.compose.KoinContext

/** The home graph (HomeNavBarHost, with its bottom-sheet navigator) started at [startDestination]. */
@OptIn(ExperimentalMaterialNavigationApi::class)
@Composable
fun HomeHost(startDestination: String, onNavController: (NavHostController) -> Unit) {
    val bottomSheetNavigator = rememberBottomSheetNavigator()
    val navController = rememberNavController(bottomSheetNavigator)
    onNavController(navController)
    // KoinContext: the current Koin, not the one a former test's composition cached.
    KoinContext {
        ModalBottomSheetLayout(bottomSheetNavigator = bottomSheetNavigator) {
            HomeNavBarHost(navController = navController, startDestination = startDestination)
        }
    }
}
