/*
 * Supplies a fresh Compose mutable state for the selected insights tab, starting on the Recipes
 * tab.
 */
package com.velmevik.blood.presentation.home.root

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.velmevik.blood.presentation.home.insights.InsightsTab

internal object HomeContentSelectedTabInit : () -> MutableState<InsightsTab> {
  /**
   * Each call returns a new state object.
   */
  override fun invoke() = mutableStateOf(InsightsTab.Recipes)
}
