/*
 * Records a blood oxygen reading, classed as Low or Normal against bloodOxygenNormalStart, by
 * inserting it through the DAO and then raising the user's stored count of such readings. A tip is
 * requested before the insert starts, so it is requested whether or not the write succeeds.
 */
package com.velmevik.blood.presentation.home.addMeasure.bloodOxygen

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velmevik.blood.data.measurementDB.dao.BOMeasurementDao
import com.velmevik.blood.data.measurementDB.entity.BOMeasurement
import com.velmevik.blood.data.measurementDB.entity.Result
import com.velmevik.blood.data.repository.TipsData
import com.velmevik.blood.data.repository.TipsRepository
import com.velmevik.blood.data.user.UserPreferences
import com.velmevik.blood.domain.measurement.bloodOxygenNormalStart
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch

class AddBloodOxygenViewModel(
    private val dao: BOMeasurementDao,
    private val userPreferences: UserPreferences,
    private val tipsRepository: TipsRepository,
) : ViewModel() {

    /**
     * The threshold is exclusive for Low, so a reading equal to bloodOxygenNormalStart counts as
     * Normal.
     */
    private fun calcResult(quantity: Int): Result {
        return if (quantity < bloodOxygenNormalStart) Result.Low
        else Result.Normal
    }

    fun saveMeasure(msTimestamp: Long, oxygen: Int) {

        tipsRepository.showTips(TipsData.AfterAddingData)

        // The sheet closes right after submit and clears this ViewModel: the save goes on regardless.
        viewModelScope.launch(NonCancellable) {
            val measure = BOMeasurement(
                id = 0L,
                timestamp = msTimestamp,
                oxygen = oxygen,
                result = calcResult(oxygen)
            )
            // The count is raised only after insert returns; if insert throws, the count stays
            // unchanged.
            dao.insert(measure)

            //increase add measure count
            userPreferences.increaseBloodOxygenMeasureCount()
        }
    }
}
