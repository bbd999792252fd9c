/*
 * Exposes premium status, tips and today's measurement as state flows for the home screen, and
 * sends tip clicks and tip hiding to the tips repository. The flows are read from the provider and
 * repositories once, at construction. Summary tab tip clicks also record the chosen measurement
 * type.
 */
package com.velmevik.blood.presentation.home.root

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velmevik.blood.data.repository.MeasurementState
import com.velmevik.blood.data.repository.MeasurementsRepository
import com.velmevik.blood.data.repository.TipsData
import com.velmevik.blood.data.repository.TipsRepository
import com.velmevik.blood.domain.measurement.MeasurementType
import com.velmevik.blood.presentation.home.insights.InsightsTab
import com.velmevik.platforms.premium.abstractions.PremiumStatusProvider
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.StateFlow

internal class HomeVM(
  premiumStatusProvider: PremiumStatusProvider,
  private val tipsRepository: TipsRepository,
  private val measurementsRepository: MeasurementsRepository,
) : ViewModel() {

  val isPremium: StateFlow<Boolean> = premiumStatusProvider.isPremiumStateFlow()
  val tipsDataSF: StateFlow<TipsData?> = tipsRepository.tipsDataSF
  val todayMeasurementSF: StateFlow<MeasurementState> = measurementsRepository.todayMeasurementSF

  /**
   * Hides the summary tabs tip, starts an asynchronous update of today's measurement type, then
   * shows the summary tips.
   */
  fun onSummaryTabTipsClick(measurementType: MeasurementType) {
    tipsRepository.hideTips(TipsData.SummaryTabs())
    viewModelScope.launch {
      measurementsRepository.setTodayMeasurementType(measurementType)
    }
    // Runs right away; it does not wait for the launched measurement type update to finish.
    tipsRepository.showSummaryTips()
  }

  fun onInsightsTabTipsClick(newSelectedTab: InsightsTab) {
    tipsRepository.onInsightsTabTipsClick(newSelectedTab)
  }

  /**
   * Null by default; the value is passed on unchanged.
   */
  fun hideTips(tipsData: TipsData? = null) {
    tipsRepository.hideTips(tipsData = tipsData)
  }
}
