package com.velmevik.blood

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.velmevik.blood.data.user.UserPreferences
import com.velmevik.blood.domain.user.Gender
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserPreferencesTest {

    @Test
    fun addingAMeasureStoresTheCountAndTheFirstMeasureFlagInOneEdit() = runBlocking {
        val preferences = UserPreferences(ApplicationProvider.getApplicationContext())
        // Unset values read as "unset", not as a date or a gender.
        assertNull(preferences.birthday.first())
        assertEquals(Gender.Undefined, preferences.gender.first())

        preferences.increaseBloodPressureMeasureCount()
        preferences.increaseTemperatureMeasureCount()

        val data = preferences.run {
            // the mirrored vars follow the store on an IO collector; wait until they caught up
            repeat(500) { if (!isFirstMeasureAdded || temperatureMeasureCount < 1) Thread.sleep(20) }
            Triple(bloodPressureMeasureCount, temperatureMeasureCount, isFirstMeasureAdded)
        }
        assertEquals(Triple(1, 1, true), data)
    }
}
