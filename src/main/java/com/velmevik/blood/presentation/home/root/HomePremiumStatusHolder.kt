/*
 * Holds a premium status provider that Koin resolves lazily, the first time value is read.
 */
package com.velmevik.blood.presentation.home.root

import com.velmevik.platforms.premium.abstractions.PremiumStatusProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class HomePremiumStatusHolder : KoinComponent {
  val value by inject<PremiumStatusProvider>()
}
