package com.velmevik.platforms.ad.appOpen

import com.velmevik.platforms.premium.abstractions.PremiumStatusProvider
import timber.log.Timber

class BackToAppAdLauncher(private val premiumStatusProvider: PremiumStatusProvider) {
    private var isUserLeftApp = false

    var isBackToAppAdTurnedOn = true

    /**
     * Suppresses only the next return to the app, because onStart restores the flag to true.
     */
    fun setBackToAppAdTurnedOff() {
        Timber.i("BackToAppAdLauncher-TAG, setBackToAppAdTurnedOff()")
        isBackToAppAdTurnedOn = false
    }

    /**
     * [action] is triggered only when the user comes back to the app, the ad is turned on
     * and the user is not premium. Afterwards [isBackToAppAdTurnedOn] is reset to true.
     */
    fun onStart(action: () -> Unit) {
        Timber.i("BackToAppAdLauncher-TAG, onStart()\nisBackToAppAdTurnedOn ${isBackToAppAdTurnedOn}")
        // Without a prior onStop, such as on the first launch, onStart does nothing and leaves the
        // flag unchanged.
        if(isUserLeftApp) {
            isUserLeftApp = false

            // Premium users never get the action, but the flag is still reset below.
            if(isBackToAppAdTurnedOn && premiumStatusProvider.isFree()) {
                action()
            }

            // set default status
            isBackToAppAdTurnedOn = true
        }
    }

    fun onStop() {
        Timber.i("BackToAppAdLauncher-TAG, onStop()\nisBackToAppAdTurnedOn ${isBackToAppAdTurnedOn}")
        isUserLeftApp = true
    }
}
