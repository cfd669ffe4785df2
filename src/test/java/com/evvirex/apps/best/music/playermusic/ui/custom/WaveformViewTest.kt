/*
 * Checks how WaveformView maps pixels to time for a generated AMR file, and how WaveformView and
 * MarkerView pass touches, focus and keys to their listeners. Each test records listener calls as
 * text in calls and compares the whole list, so a missing or extra call fails it. Touch events
 * carry the current uptime and a y of 5.
 */
package com.evvirex.apps.best.music.playermusic.ui.custom

import android.app.Application
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import com.evvirex.apps.best.music.playermusic.ui.custom.soundfile.SoundFile
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WaveformViewTest {
    /**
     * TemporaryFolder gives each test a fresh folder and deletes it afterwards.
     */
    @get:Rule
    val folder = TemporaryFolder()
    private val calls = mutableListOf<String>()
    private val context = RuntimeEnvironment.getApplication()

    private fun touch(action: Int, x: Float) =
        MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 5f, 0)

    @Test
    fun waveformMapsFramesToTimeAndHandsTouchesToItsListener() {
        // 3 s of AMR: 150 frames of 20 ms, one pixel each.
        val amr = File(folder.root, "Recording-001.amr")
        // After the 6-byte AMR magic come 150 blocks of 32 bytes, each starting with 0x3C with
        // zeros after it.
        amr.writeBytes("#!AMR\n".toByteArray() + ByteArray(150 * 32) { if (it % 32 == 0) 0x3C else 0 })
        val view = WaveformView(context, null)
        view.setSoundFile(SoundFile.create(amr.path) { true })
        // 150 frames of one pixel over 3 s is 50 px a second: 1 s is 50 px, 100 px is 2 s, and
        // 1500 ms is 75 px and back.
        assertEquals(150, view.maxPos())
        assertEquals(50, view.secondsToPixels(1.0))
        assertEquals(2.0, view.pixelsToSeconds(100), 0.0)
        assertEquals(75, view.millisecsToPixels(1500))
        assertEquals(1500, view.pixelsToMillisecs(75))

        view.setListener(object : WaveformView.WaveformListener {
            override fun waveformTouchStart(x: Float) { calls.add("start $x") }
            override fun waveformTouchMove(x: Float) { calls.add("move $x") }
            override fun waveformTouchEnd() { calls.add("end") }
            override fun waveformFling(x: Float) { calls.add("fling") }
            override fun waveformDraw() {}
            override fun waveformZoomIn() {}
            override fun waveformZoomOut() {}
        })
        // Down, move and up reach the listener as start, move and end with their x; the expected
        // list holds no fling.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10f))
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 30f))
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 30f))
        assertEquals(listOf("start 10.0", "move 30.0", "end"), calls)
    }

    @Test
    fun markerHandsDragsFocusAndKeysToItsListener() {
        // Set up as the trim editor does.
        val marker = MarkerView(context, null)
        // In touch mode requestFocus succeeds only on a view focusable in touch mode, which
        // markerFocus depends on.
        marker.isFocusableInTouchMode = true
        marker.setListener(object : MarkerView.MarkerListener {
            override fun markerTouchStart(marker: MarkerView?, pos: Float) { calls.add("start $pos") }
            override fun markerTouchMove(marker: MarkerView?, pos: Float) { calls.add("move $pos") }
            override fun markerTouchEnd(marker: MarkerView?) { calls.add("end") }
            override fun markerFocus(marker: MarkerView?) { calls.add("focus") }
            override fun markerLeft(marker: MarkerView?, velocity: Int) { calls.add("left $velocity") }
            override fun markerRight(marker: MarkerView?, velocity: Int) { calls.add("right $velocity") }
            override fun markerEnter(marker: MarkerView?) {}
            override fun markerKeyUp() { calls.add("keyUp") }
            override fun markerDraw() {}
        })
        // A drag reports positions as given, start 10 and move 40, then end.
        marker.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10f))
        marker.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 40f))
        marker.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 40f))
        marker.requestFocus()
        // A repeat count of 0 gives velocity 1 and 4 gives 3, and releasing a key reports keyUp.
        marker.dispatchKeyEvent(KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT, 0))
        marker.dispatchKeyEvent(KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, 4))
        marker.dispatchKeyEvent(KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT, 0))
        assertEquals(listOf("start 10.0", "move 40.0", "end", "focus", "left 1", "right 3", "keyUp"), calls)
    }
}
