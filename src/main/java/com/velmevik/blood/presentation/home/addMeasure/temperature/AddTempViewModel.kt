package com.velmevik.blood.presentation.home.addMeasure.temperature

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velmevik.blood.data.measurementDB.dao.TempMeasurementDao
import com.velmevik.blood.data.measurementDB.entity.Result
import com.velmevik.blood.data.measurementDB.entity.TempMeasurement
import com.velmevik.blood.data.repository.TipsData
import com.velmevik.blood.data.repository.TipsRepository
import com.velmevik.blood.data.user.UserPreferences
import com.velmevik.blood.domain.measurement.tempNormalEnd
import com.velmevik.blood.domain.measurement.tempNormalStart
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch

class AddTempViewModel(
    private val dao: TempMeasurementDao,
    private val userPreferences: UserPreferences,
    private val tipsRepository: TipsRepository
) : ViewModel() {

    fun saveMeasure(msTimestamp: Long, temperature: Int) {
        // Tips are requested before the insert starts, so they are shown even if saving fails.
        tipsRepository.showTips(TipsData.AfterAddingData)

        // The counter increments only after the insert returns.
        // The sheet closes right after submit and clears this ViewModel: the save goes on regardless.
        viewModelScope.launch(NonCancellable) {
            dao.insert(TempMeasurement(
                id = 0L,
                timestamp = msTimestamp,
                deciCelsiusDegrees = temperature,
                result = calcResult(temperature)
            ))

            // Increase counter
            userPreferences.increaseTemperatureMeasureCount()
        }
    }

    /** Function to calculate temperature result.
     * @param deciDegrees is the temperature in tenths of a degree */
    private fun calcResult(deciDegrees: Int): Result {
        // Normal covers 361..370 inclusive, i.e. 36.1–37.0°C, so the default 366 is Normal.
        return when {
            deciDegrees < tempNormalStart -> Result.Low
            deciDegrees > tempNormalEnd -> Result.High
            else -> Result.Normal
        }
    }
}
