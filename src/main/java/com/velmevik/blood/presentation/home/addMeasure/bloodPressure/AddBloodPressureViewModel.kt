package com.velmevik.blood.presentation.home.addMeasure.bloodPressure

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.velmevik.blood.data.measurementDB.dao.BPMeasurementDao
import com.velmevik.blood.data.measurementDB.entity.BPMeasurement
import com.velmevik.blood.data.measurementDB.entity.Result
import com.velmevik.blood.data.repository.TipsData
import com.velmevik.blood.data.repository.TipsRepository
import com.velmevik.blood.data.user.UserPreferences

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch

class AddBloodPressureViewModel(
    private val bpMeasurementDao: BPMeasurementDao,
    private val userPreferences: UserPreferences,
    private val tipsRepository: TipsRepository,
): ViewModel() {

    // Метод сохранения данных по артериалке
    fun saveBloodPressure(msTimestamp: Long, high: Int, low: Int) {
        // Tips are requested before the insert starts, so they are requested even if saving later
        // fails.
        tipsRepository.showTips(TipsData.AfterAddingData)
        // The insert and the counter update run in order in one coroutine. If the insert throws,
        // the count is not increased.
        // The sheet closes right after submit and clears this ViewModel: the save goes on regardless.
        viewModelScope.launch(NonCancellable) {
            bpMeasurementDao.insert(
                BPMeasurement(
                    id = 0L,
                    timestamp = msTimestamp,
                    sys = high,
                    dia = low,
                    result = calcResult(sys = high, dia = low)
                )
            )

            //Увеличиваем счетчик записей артериального давления
            userPreferences.increaseBloodPressureMeasureCount()
        }
    } //saveBloodPressure()


    //Определяем результат артериалки путем сравнения с нормой
    private fun calcResult(sys: Int, dia: Int): Result {
        //Если не ниже нормы, значит обычное или высокое
        return if (sys >= sysNormalStart && dia >= diaNormalStart) {
            //Если не выше нормы, значит обычное
            if (sys <= sysNormalEnd && dia <= diaNormalEnd) Result.Normal
            //Если выше нормы, значит высокое
            else Result.High
        } else Result.Low
    } //calcResult()

    /**
     * Bounds are inclusive. 120/80 is Normal, 135/80 is High and 120/65 is Low. A reading below
     * either lower bound is Low even when the other value is high, e.g. 105/90.
     */
    companion object {
        private const val sysNormalStart = 110
        private const val sysNormalEnd = 130
        private const val diaNormalStart = 70
        private const val diaNormalEnd = 85
    } //Companion
} //AddBloodPressureViewModel
