package com.velmevik.blood.testutil

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.velmevik.blood.rootModule
import com.velmevik.platforms.analytics.log.AllAnalyticsLogger
import com.velmevik.pulse.camera.CameraSupport
import com.velmevik.pulse.camera.FingertipCameraStandIn
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The app's own Koin graph (rootModule) for tests that run with a plain Application, with the
 * camera stand-in in place of CameraX, and an analytics logger that forwards nowhere.
 */
fun startAppKoin() {
    stopKoin()
    startKoin {
        androidContext(ApplicationProvider.getApplicationContext<Application>())
        allowOverride(true)
        modules(rootModule, module {
            factory<CameraSupport> { FingertipCameraStandIn(get()) }
            single { AllAnalyticsLogger(emptyList()) }
        })
    }
}

/**
 * Lets up to [ms] of wall-clock time pass while the main looper's clock follows along through
 * [advance] (by default the looper alone; a compose test passes its mainClock, which moves the
 * looper too), so code timed by System.currentTimeMillis() (pulse windows) and by SystemClock
 * (CountDownTimer) agree. Stops early once [until] holds.
 */
fun runInRealTime(
    ms: Long,
    advance: (Long) -> Unit = { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(it)) },
    until: () -> Boolean = { false },
): Boolean {
    val end = System.currentTimeMillis() + ms
    while (System.currentTimeMillis() < end) {
        if (until()) return true
        val before = System.currentTimeMillis()
        Thread.sleep(50)
        advance(System.currentTimeMillis() - before)
    }
    return until()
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
