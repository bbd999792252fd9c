/*
 * Drives the summary screen by exposing the premium flag and the repository's summary and
 * today-measurement flows, and by forwarding tip bounds to TipsRepository. On creation it builds a
 * SelectedDay for the week, marking the days that hold heart rate measurements, and stores it in
 * the repository, where the exposed summaryState flow reads it. Tab clicks change the measurement
 * type through the same repository.
 */
package com.velmevik.blood.presentation.home.summary.root

import androidx.compose.ui.geometry.Rect
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velmevik.blood.data.calendar.names.SelectedWeekDayNamesProvider
import com.velmevik.blood.data.calendar.toDayEnd
import com.velmevik.blood.data.calendar.toDayStart
import com.velmevik.blood.data.measurementDB.dao.HRMeasurementDao
import com.velmevik.blood.data.repository.MeasurementsRepository
import com.velmevik.blood.data.repository.TipsRepository
import com.velmevik.blood.domain.calendar.WeekDay
import com.velmevik.blood.domain.measurement.MeasurementType
import com.velmevik.platforms.premium.abstractions.PremiumStatusProvider
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import java.util.Calendar

class SummaryViewModel(premiumStatusProvider: PremiumStatusProvider, private val hrMeasurementDao: HRMeasurementDao, private val tipsRepository: TipsRepository, private val measurementsRepository: MeasurementsRepository) : ViewModel(), KoinComponent {
	
	val isPremium = premiumStatusProvider.isPremiumStateFlow()
	
	val summaryState = measurementsRepository.summaryStateSF
	
	val todayMeasurementSF = measurementsRepository.todayMeasurementSF
		
	init {
		// Passes the type the repository already holds back to its setter; both init calls launch
		// coroutines in viewModelScope, so construction does not wait for them.
		setTodayMeasurementType(todayMeasurementSF.value.measurementType)
		loadTodaySummary()
	}
	
	fun showSummaryTips() {
		tipsRepository.showSummaryTips()
	}
	
	fun saveSummaryTabsTipsBounds(boundsInRootRect: Rect, cornersRadius: Float) {
		tipsRepository.saveSummaryTabsBounds(boundsInRootRect, cornersRadius)
	}
	
	fun saveAddBloodPressureTipsBounds(boundsInRootRect: Rect, cornersRadius: Float, textResId: Int) {
		tipsRepository.saveAddBloodPressureBounds(boundsInRootRect, cornersRadius, textResId)
	}
	
	fun saveTrackFullStatisticsTipsBounds(boundsInRootRect: Rect, cornersRadius: Float) {
		tipsRepository.saveTrackFullStatisticsBounds(boundsInRootRect, cornersRadius)
	}
	
	private fun loadTodaySummary() {
		viewModelScope.launch {
			// The provider returns a pair with the week's days first and today's day of week
			// second.
			val dayNames = SelectedWeekDayNamesProvider().provide()
			val weekDays = dayNames.first
			val todayDayOfWeek = dayNames.second
			val hrProgressDays = calcHrProgressDays(weekDays)
			measurementsRepository.setSummaryState(SelectedDay(weekDays, todayDayOfWeek, hrProgressDays))
		}
	}
	
	// Collects the calendar day indexes of the days that have at least one heart rate measurement
	private suspend fun calcHrProgressDays(weekDays: List<WeekDay>): List<Int> {
		val calendar = Calendar.getInstance()
		val progressDays = mutableListOf<Int>()
		weekDays.forEach {
			// One Calendar is reused: each day's timestamp is moved to its day start and then its
			// day end, which gives the interval queried below, with one DAO call per day in list
			// order.
			calendar.timeInMillis = it.timeStamp
			calendar.toDayStart()
			val start = calendar.timeInMillis
			calendar.toDayEnd()
			val end = calendar.timeInMillis
			val count = hrMeasurementDao.getMeasurementsCountInInterval(start, end)
			// A day with 3 readings adds its calendarDayIndex and a day with none is skipped, so
			// the result can be empty.
			if (count > 0) {
				progressDays += it.calendarDayIndex
			}
		}
		
		return progressDays
	}
	
	fun onNewTabClick(measurementType: MeasurementType) {
		setTodayMeasurementType(measurementType)
	}
	
	private fun setTodayMeasurementType(measurementType: MeasurementType) {
		viewModelScope.launch {
			measurementsRepository.setTodayMeasurementType(measurementType)
		}
	}
}
