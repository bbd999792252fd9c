/*
 * Turns per-frame RGB averages into a pulse reading. Finger detection runs on every frame, while
 * beat counting runs only while a measurement is active. A beat is counted each time the red
 * average drops below the mean of the last four red values. Every window of at least five seconds
 * is converted to BPM, and plausible values are averaged over the last three windows. A 20-second
 * CountDownTimer bounds each measurement. pause keeps the remaining time so startOrResume can
 * continue from it, while stopPulseCheck or the timer running out clears it so the next start
 * begins fresh.
 */
package com.velmevik.pulse.core

import android.os.CountDownTimer
import android.util.Log
import androidx.camera.core.Preview
import com.velmevik.pulse.camera.CameraSupport
import com.velmevik.pulse.camera.RedAverageListener
import com.velmevik.pulse.processing.RGB
import java.util.concurrent.atomic.AtomicBoolean

class CameraPulseMeasurer(private val cameraSupport: CameraSupport) : PulseMeasurer,
    RedAverageListener {

    private val averageArraySize = 4
    /**
     * Ring buffer of recent red averages; zero marks an empty slot and is left out of the mean.
     */
    private val averageArray = IntArray(averageArraySize)

    private val beatsArraySize = 3
    /**
     * Ring buffer of recent window BPMs; zero marks an unused slot.
     */
    private val beatsArray = DoubleArray(beatsArraySize)

    private var mPulseListener: PulseListener? = null
    private var mFingerListener: FingerListener? = null
    private var mTimerListener: TimerListener? = null

    /**
     * Beats counted in the current window, kept as a Double so the BPM division stays fractional.
     */
    private var beats = 0.0
    // Время начала текущего интервала подсчёта
    private var startTime = System.currentTimeMillis()
    private var averageIndex = 0
    /**
     * GREEN means red was above the running mean and RED means below; only a GREEN-to-RED change
     * counts as a beat.
     */
    private var currentType = TYPE.GREEN
    private var beatsIndex = 0
    private var countDownTimer: CountDownTimer? = null
    private var isTimeRunning = false
    /**
     * A positive value means a paused measurement can resume; it is updated only on ticks, so it
     * is at most 500 ms stale.
     */
    private var remainCurrentMeasurementTimeInMs = 0L

    /**
     * Keeps calculatePulse from running concurrently with itself.
     */
    private val processing = AtomicBoolean(false)
    /**
     * Gates beat counting; finger detection ignores it.
     */
    private val isMeasuringActive = AtomicBoolean(false)
    private val isFingerDetected = AtomicBoolean(false)

    init {
        cameraSupport.addRedAverageListener(this)
    }

    override fun isMeasuring(): Boolean = isMeasuringActive.get()

    override fun startOrResume() {
        // The resume path skips reset, so both ring buffers keep their old values, and
        // onTimerStarted is not sent again.
        if (remainCurrentMeasurementTimeInMs > 0) {
            Log.d(LOG, "Has remain measurement. Resuming")
            currentType = TYPE.GREEN
            // The interval starts again, so beats counted before the pause are dropped with it.
            beats = 0.0
            startTime = System.currentTimeMillis()
            startTimer(remainCurrentMeasurementTimeInMs)
            isMeasuringActive.set(true)
        } else {
            Log.d(LOG, "No active measurement. Starting new.")
            startPulseCheck()
        }
    }

    private fun startPulseCheck() {
        this.reset()
        // measurementDuration is 20,000 ms.
        this.startTimer(measurementDuration)
        mTimerListener?.onTimerStarted()
        this.isMeasuringActive.set(true)
        this.remainCurrentMeasurementTimeInMs = measurementDuration
    }

    private fun reset() {
        averageIndex = 0
        averageArray.fill(0)
        beatsIndex = 0
        beatsArray.fill(0.0)
        beats = 0.0
        currentType = TYPE.GREEN
        startTime = System.currentTimeMillis()
    }

    private fun startTimer(timeLimit: Long) {
        // Callbacks are delivered through a Handler, so this needs a Looper on the calling thread.
        countDownTimer = object : CountDownTimer(timeLimit, 500) {
            override fun onTick(millisUntilFinished: Long) {
                isTimeRunning = true
                mTimerListener?.onTimerRunning(millisUntilFinished)
                remainCurrentMeasurementTimeInMs = millisUntilFinished
            }

            override fun onFinish() {
                isTimeRunning = false
                remainCurrentMeasurementTimeInMs = 0L
                // Running out of time goes through stopPulseCheck, which notifies onTimerStopped
                // and clears the measuring flag.
                stopPulseCheck()
            }
        }.also { it.start() }
    }

    override fun addOnResultListener(pulseListener: PulseListener): PulseMeasurer {
        this.mPulseListener = pulseListener
        return this
    }

    override fun addOnFingerListener(fingerListener: FingerListener): PulseMeasurer {
        this.mFingerListener = fingerListener
        return this
    }

    override fun addOnTimerListener(timerListener: TimerListener): PulseMeasurer {
        this.mTimerListener = timerListener
        return this
    }

    override fun setPreviewSurfaceProvider(surfaceProvider: Preview.SurfaceProvider) {
        cameraSupport.setPreviewSurfaceProvider(surfaceProvider)
    }

    override fun pause() {
        if (isTimeRunning) {
            countDownTimer?.cancel()
            isTimeRunning = false
        }
        // remainCurrentMeasurementTimeInMs is left as it was, which lets startOrResume continue
        // the run.
        this.isMeasuringActive.set(false)
    }

    override fun stopPulseCheck() {
        if (isTimeRunning) {
            countDownTimer?.cancel()
            isTimeRunning = false
        }
        // A stopped run is over, so the next startOrResume begins a fresh measurement.
        remainCurrentMeasurementTimeInMs = 0L
        mTimerListener?.onTimerStopped()
        this.isMeasuringActive.set(false)
    }

    override fun release() {
        cameraSupport.release()
    }

    /**
     * Called on the camera's analyzer thread, once per frame.
     */
    override fun onPreviewCount(rgbAvg: RGB) {
        handleFingerDetection(rgbAvg)
        if (isMeasuringActive.get()) {
            calculatePulse(rgbAvg.red)
        }
    }

    private fun handleFingerDetection(rgbAvg: RGB) {
        // Example: an average of (200, 60, 50) counts as a finger and (150, 60, 50) does not. Only
        // changes are reported, so found and lost alternate.
        if (rgbAvg.red > 160 && rgbAvg.green < 100 && rgbAvg.blue < 100) {
            if (!isFingerDetected.get()) {
                isFingerDetected.set(true)
                Log.d(LOG, rgbAvg.toString())
                mFingerListener?.onFingerFound()
            }
        } else {
            if (isFingerDetected.get()) {
                isFingerDetected.set(false)
                Log.d(LOG, rgbAvg.toString())
                mFingerListener?.onFingerLost()
            }
        }
    }

    private fun calculatePulse(redAverage: Int) {
        // Предыдущий цикл не завершился
        if (!processing.compareAndSet(false, true)) {
            return
        }
        // Игнорируем неверные значения
        if (redAverage == 0 || redAverage >= 255) {
            // A rejected value is neither counted nor stored in the ring buffer.
            processing.set(false)
            return
        }
        //Высчитываем среднее значение из массива averageArray
        var length = 0
        var total = 0
        for (i in averageArray) {
            if (i > 0) {
                length++
                total += i
            }
        }

        // Integer mean of the filled slots. With an empty buffer the mean is 0, so the first value
        // is above it and reads as GREEN.
        val average = if (length > 0) total / length else 0
        //Находим текущий тип
        var newType = currentType
        // Example: stored values 120, 122, 121, 123 give a mean of 486/4 = 121, so 118 sets RED
        // and counts a beat if the previous type was GREEN. A value equal to the mean keeps the
        // current type.
        if (redAverage < average) {
            newType = TYPE.RED
            if (newType != currentType) {
                beats++
            }
        } else if (redAverage > average) {
            newType = TYPE.GREEN
        }
        //Записываем текущее значение в кольцевой массив averageArray
        if (averageIndex == averageArraySize) {
            averageIndex = 0
        }
        averageArray[averageIndex] = redAverage
        averageIndex++

        // Переключаем тип
        if (newType != currentType) {
            currentType = newType
        }

        val endTime = System.currentTimeMillis()
        val totalTimeInSecs = (endTime - startTime).toDouble() / 1000.0
        // Example: 6 beats in 5.2 s gives 6/5.2*60 ≈ 69.2 BPM.
        if (totalTimeInSecs >= 5) {
            val beatsPerSecond = beats / totalTimeInSecs
            val beatsPerMinute = beatsPerSecond * 60.0
            //Для неадекватных показаний не ведем подсчет
            if (beatsPerMinute < 30 || beatsPerMinute > 180) {
                // The implausible window is discarded, and counting restarts from now.
                startTime = System.currentTimeMillis()
                beats = 0.0
                processing.set(false)
                return
            }

            // BPM за последние beatsArraySize
            if (beatsIndex == beatsArraySize) {
                beatsIndex = 0
            }
            beatsArray[beatsIndex] = beatsPerMinute
            beatsIndex++

            var beatsArrayAvg = 0
            var beatsArrayCnt = 0

            for (i in beatsArray) {
                if (i > 0) {
                    beatsArrayAvg += i.toInt()
                    beatsArrayCnt++
                }
            }

            // Each BPM is truncated before averaging, so 69.2, 72.8 and 70.0 give 211/3 = 70. The
            // count is at least 1 because a value of 30 or more was just stored.
            val finalResult = beatsArrayAvg / beatsArrayCnt
            mPulseListener?.onPulseResult(finalResult)

            // The next window starts now, with its beat count reset to zero.
            startTime = System.currentTimeMillis()
            beats = 0.0
        }
        processing.set(false)
    }

    companion object {
        private const val LOG = "Measurer"
        private const val measurementDuration = 20_000L
    }
}
