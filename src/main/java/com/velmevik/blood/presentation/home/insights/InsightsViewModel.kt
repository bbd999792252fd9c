/*
 * Gives the insights screen the premium status and the tab-tip selection flow. It forwards every
 * tip-related call unchanged to TipsRepository and keeps no state of its own.
 */
package com.velmevik.blood.presentation.home.insights

import androidx.compose.ui.geometry.Rect
import androidx.lifecycle.ViewModel
import com.velmevik.blood.data.articles.model.Article
import com.velmevik.blood.data.repository.TipsRepository
import com.velmevik.platforms.premium.abstractions.PremiumStatusProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

class InsightsViewModel(
	premiumStatusProvider: PremiumStatusProvider,
	private val tipsRepository: TipsRepository,
) : ViewModel() {

	/**
	 * Read once when the view model is built, so collectors observe the provider's flow rather
	 * than a value held here.
	 */
	val isPremium: StateFlow<Boolean> = premiumStatusProvider.isPremiumStateFlow()
	val newSelectedInsightsTab: Flow<InsightsTab> = tipsRepository.newSelectedInsightsTab

	/**
	 * The rect is expected in root coordinates, as boundsInRoot produces, and is passed on
	 * together with the corner radius.
	 */
	fun saveInsightsTabsTipsBounds(boundsInRootRect: Rect, cornersRadius: Float) =
		tipsRepository.saveInsightsTabsBounds(boundsInRootRect, cornersRadius)

	fun showInsightsTips() = tipsRepository.showInsightsTips()

	fun onInsightsTabTipsClick(newSelectedTab: InsightsTab) = tipsRepository.onInsightsTabTipsClick(newSelectedTab)

	/**
	 * Works like the tab-bounds call but also passes along the article that the measured area
	 * belongs to.
	 */
	fun saveLearnAboutHealthBounds(boundsInRootRect: Rect, cornersRadius: Float, article: Article) =
		tipsRepository.saveLearnAboutHealthBounds(boundsInRootRect, cornersRadius, article)
}
