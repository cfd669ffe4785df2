/*
 * Drives three custom controls with raw touch events on views laid out without a window. Every
 * listener call is recorded as text in reported, so each test compares the whole sequence in one
 * assertion. Float progress prints as e.g. "25.0", while the knob reports ints.
 */
package com.evvirex.apps.best.music.playermusic.ui.custom

import android.app.Application
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import com.evvirex.apps.best.music.playermusic.ui.custom.waveProgress.LineAudioWaveView
import com.evvirex.apps.best.music.playermusic.ui.custom.waveProgress.OnProgressListener
import com.evvirex.apps.best.music.playermusic.ui.custom.waveProgress.OnSamplingListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The touch controls of the skins and the equalizer: where a finger lands sets the progress the
 * screens turn into a seek or an effect strength.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SeekControlsTest {
    private val context = RuntimeEnvironment.getApplication()
    private val reported = ArrayList<String>()

    /**
     * Each event carries only an action and a position, with times and meta state 0.
     */
    private fun touch(view: View, action: Int, x: Float, y: Float) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
    }

    /**
     * The 200 × 200 bar's centre is (100, 100): the right side is a quarter turn clockwise from
     * the top, so 25, the bottom is 50 and the left is 75.
     */
    @Test
    fun circularSeekBarMapsTheTouchedAngleClockwiseFromTheTop() {
        val seekBar = CircularSeekBar(context, null)
        seekBar.layout(0, 0, 200, 200)
        seekBar.setOnSeekBarChangeListener(object : CircularSeekBar.OnCircularSeekBarChangeListener {
            override fun onProgressChanged(circularSeekBar: CircularSeekBar?, progress: Float, fromUser: Boolean) {
                reported.add("$progress $fromUser")
            }

            override fun onStartTrackingTouch(seekBar: CircularSeekBar?) {
                reported.add("start")
            }

            override fun onStopTrackingTouch(seekBar: CircularSeekBar?) {
                reported.add("stop")
            }
        })
        // The down reports start before its first progress.
        touch(seekBar, MotionEvent.ACTION_DOWN, 200f, 100f)
        touch(seekBar, MotionEvent.ACTION_MOVE, 100f, 200f)
        touch(seekBar, MotionEvent.ACTION_MOVE, 0f, 100f)
        // The up at the last point adds only stop, with no new progress.
        touch(seekBar, MotionEvent.ACTION_UP, 0f, 100f)
        // Progress set in code is reported with fromUser false.
        seekBar.progress = 10f
        assertEquals(listOf("start", "25.0 true", "50.0 true", "75.0 true", "stop", "10.0 false"), reported)
    }

    /**
     * The 400 px wave view maps x to x / 400 × 100: a down at 100 gives 25, and a drag to 500,
     * past the edge, stops at 100.
     */
    @Test
    fun waveViewTellsSamplingDoneAndMapsADragAlongItsWidth() {
        val waveView = LineAudioWaveView(context, null)
        waveView.layout(0, 0, 400, 100)
        waveView.setRawData(byteArrayOf(10, -90, 127), object : OnSamplingListener {
            override fun onComplete() {
                reported.add("sampled")
            }
        })
        // The sampling is heard after setRawData returns, on the main looper.
        shadowOf(Looper.getMainLooper()).idle()
        waveView.setOnProgressListener(object : OnProgressListener {
            override fun onStartTracking(progress: Float) {
                reported.add("start $progress")
            }

            override fun onStopTracking(progress: Float) {
                reported.add("stop $progress")
            }

            override fun onProgressChanged(progress: Float, byUser: Boolean) {
                reported.add("$progress $byUser")
            }
        })
        waveView.progress = 40f
        // The start carries the progress before the touch, 40, and then the touch's own value 25
        // follows.
        touch(waveView, MotionEvent.ACTION_DOWN, 100f, 50f)
        touch(waveView, MotionEvent.ACTION_MOVE, 500f, 50f)
        // The up adds only stop with the last value.
        touch(waveView, MotionEvent.ACTION_UP, 500f, 50f)
        assertEquals(listOf("sampled", "40.0 false", "start 40.0", "25.0 true", "100.0 true", "stop 100.0"), reported)
    }

    /**
     * The enabled knob reports each touch as a step, while setProgress(5) from code reports
     * nothing.
     */
    @Test
    fun knobTurnsByTouchOnlyWhileEnabledAndStaysOnItsScale() {
        val knob = AnalogController(context, null)
        knob.layout(0, 0, 200, 400)
        knob.setOnProgressChangedListener(object : AnalogController.onProgressChangedListener {
            override fun onProgressChanged(progress: Int) {
                reported.add("$progress")
            }
        })
        knob.setProgress(5)
        // The knob's centre is (100, 100): straight up is the middle of the scale, the gap at the
        // bottom goes to the nearer end, the left end is the lowest step.
        touch(knob, MotionEvent.ACTION_DOWN, 100f, 0f)
        // Just right of straight down, inside the gap, so the nearer end: the top step, 19.
        touch(knob, MotionEvent.ACTION_MOVE, 110f, 190f)
        // Down and left at 45° from the centre reads as the lowest step, 1.
        touch(knob, MotionEvent.ACTION_MOVE, 30f, 170f)
        // Once disabled, the same touch that gave 10 reports nothing.
        knob.isEnabled = false
        touch(knob, MotionEvent.ACTION_DOWN, 100f, 0f)
        assertEquals(listOf("10", "19", "1"), reported)
    }
}
