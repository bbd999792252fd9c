/*
 * Configures pop-up-to so popped back stack entries keep their saved state.
 */
package com.velmevik.blood.presentation.home.root

import androidx.navigation.PopUpToBuilder

internal object TopDestinationPopUpConfig : (PopUpToBuilder) -> Unit {
  override fun invoke(popUpToBuilder: PopUpToBuilder) {
    popUpToBuilder.saveState = true
  }
}
