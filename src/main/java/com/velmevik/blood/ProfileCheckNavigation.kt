/*
 * A () -> Unit, so it can be passed directly as a click callback. Each call reads the first
 * isProfileRequired value, then navigates to "gender" or "home" without showing any ad.
 */
package com.velmevik.blood

import androidx.navigation.NavHostController
import com.velmevik.blood.data.user.UserPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class ProfileCheckNavigation(
    private val scope: CoroutineScope,
    private val userPreferences: UserPreferences,
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            val isProfileRequired = userPreferences.isProfileRequired().first()
            val navDestination = if (isProfileRequired) "gender" else "home"
            navController.navigateWithPopUpToGraphId(navDestination)
        }
    }
}
