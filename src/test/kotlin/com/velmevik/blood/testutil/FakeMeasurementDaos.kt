package com.velmevik.blood.testutil

import android.os.Looper
import com.velmevik.blood.data.measurementDB.dao.BOMeasurementDao
import com.velmevik.blood.data.measurementDB.dao.BPMeasurementDao
import com.velmevik.blood.data.measurementDB.dao.HRMeasurementDao
import com.velmevik.blood.data.measurementDB.dao.TempMeasurementDao
import com.velmevik.blood.data.measurementDB.entity.BOMeasurement
import com.velmevik.blood.data.measurementDB.entity.BPMeasurement
import com.velmevik.blood.data.measurementDB.entity.HRMeasurement
import com.velmevik.blood.data.measurementDB.entity.Measurement
import com.velmevik.blood.data.measurementDB.entity.State
import com.velmevik.blood.data.measurementDB.entity.TempMeasurement
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import org.robolectric.Shadows.shadowOf

/**
 * In-memory stand-ins for the Room DAOs, for tests that need no SQL (inMemoryMeasurementDatabase()
 * gives the real ones): the same queries as the DAO annotations, ids given by the table when
 * inserted as 0, and null for an empty single-row query, as Room's generated Java code answers.
 */
open class FakeTable<T : Measurement>(private val withId: (T, Long) -> T) {
    val rows = MutableStateFlow<List<T>>(emptyList())
    private var nextId = 1L

    fun insertRow(measure: T): Long {
        val id = if (measure.id == 0L) nextId++ else measure.id
        rows.value = rows.value.filter { it.id != id } + withId(measure, id)
        return id
    }

    fun all(): Flow<List<T>> = rows.map { list -> list.sortedByDescending { it.timestamp } }
    fun inInterval(start: Long, end: Long): Flow<List<T>> =
        rows.map { list -> list.filter { it.timestamp in start..end }.sortedBy { it.timestamp } }

    @Suppress("UNCHECKED_CAST")
    fun newest(rows: Flow<List<T>>, pick: (List<T>) -> T?): Flow<T> = rows.map(pick) as Flow<T>
    fun count(): Flow<Int> = rows.map { it.size }
}

class FakeBPDao : FakeTable<BPMeasurement>({ m, id -> m.copy(id = id) }), BPMeasurementDao {
    override suspend fun insert(measure: BPMeasurement) = insertRow(measure)
    override fun getAllMeasurements() = all()
    override fun getLastMeasurement() = newest(all()) { it.firstOrNull() }
    override fun getMeasurementsInInterval(startTime: Long, endTime: Long) = inInterval(startTime, endTime)
    override fun getLastMeasurementInInterval(startTime: Long, endTime: Long) = newest(inInterval(startTime, endTime)) { it.lastOrNull() }
    override fun getMeasurementsCount() = count()
}

class FakeBODao : FakeTable<BOMeasurement>({ m, id -> m.copy(id = id) }), BOMeasurementDao {
    override suspend fun insert(measure: BOMeasurement) = insertRow(measure)
    override fun getAllMeasurements() = all()
    override fun getLastMeasurement() = newest(all()) { it.firstOrNull() }
    override fun getMeasurementsInInterval(startTime: Long, endTime: Long) = inInterval(startTime, endTime)
    override fun getLastMeasurementInInterval(startTime: Long, endTime: Long) = newest(inInterval(startTime, endTime)) { it.lastOrNull() }
    override fun getMeasurementsCount() = count()
}

class FakeTempDao : FakeTable<TempMeasurement>({ m, id -> m.copy(id = id) }), TempMeasurementDao {
    override suspend fun insert(measure: TempMeasurement) = insertRow(measure)
    override fun getAllMeasurements() = all()
    override fun getLastMeasurement() = newest(all()) { it.firstOrNull() }
    override fun getMeasurementsInInterval(startTime: Long, endTime: Long) = inInterval(startTime, endTime)
    override fun getLastMeasurementInInterval(startTime: Long, endTime: Long) = newest(inInterval(startTime, endTime)) { it.lastOrNull() }
    override fun getMeasurementsCount() = count()
}

class FakeHRDao : FakeTable<HRMeasurement>({ m, id -> m.copy(id = id) }), HRMeasurementDao {
    override suspend fun insert(measure: HRMeasurement) = insertRow(measure)
    override fun getAllMeasurements() = all()
    override fun getLastMeasurement() = newest(all()) { it.firstOrNull() }
    override fun getMeasurementsInInterval(startTime: Long, endTime: Long) = inInterval(startTime, endTime)
    override fun getLastMeasurementInInterval(startTime: Long, endTime: Long) = newest(inInterval(startTime, endTime)) { it.lastOrNull() }
    override fun getById(id: Long) = newest(rows) { list -> list.firstOrNull { it.id == id } }
    override fun getMeasurementsCount() = count()
    override suspend fun getMeasurementsCountInInterval(startTime: Long, endTime: Long) = inInterval(startTime, endTime).first().size
    override suspend fun updateState(id: Long, state: State) {
        rows.value = rows.value.map { if (it.id == id) it.copy(state = state) else it }
    }
}

/** Runs the main looper until [done] holds (DataStore answers on another thread), or fails after [timeoutMs]. */
fun awaitMain(timeoutMs: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        check(System.currentTimeMillis() < end) { "condition not reached in $timeoutMs ms" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}
