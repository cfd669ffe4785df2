/*
 * Exercises the recorder tab of HomeActivity together with RecorderService, with the Microphone
 * and ParcelledIntents shadows installed in place of platform classes. Before each test the device
 * gets 1 GiB of free space and the record permission, the activity is set up, the service is
 * created and the recorder tab is opened. tap() clicks a view and then calls deliver(), which
 * hands every intent started for RecorderService to the service's onStartCommand. This stands in
 * for Android, which would deliver them itself. The tests then check the screen, the recordings
 * folder and the service's notification.
 */
package com.evvirex.apps.best.music.playermusic.ui.home

import android.Manifest
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Environment
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.data.DeviceMusic
import com.evvirex.apps.best.music.playermusic.data.DeviceMusic.context
import com.evvirex.apps.best.music.playermusic.data.Microphone
import com.evvirex.apps.best.music.playermusic.data.ParcelledIntents
import com.evvirex.apps.best.music.playermusic.ui.common.store.PlayerState
import com.evvirex.apps.best.music.playermusic.ui.home.activity.HomeActivity
import com.evvirex.apps.best.music.playermusic.ui.service.RecorderService
import com.google.android.material.textfield.TextInputEditText
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [Microphone::class, ParcelledIntents::class])
class RecorderTest {
    /**
     * The folder the recorder writes its segments and finished recordings to.
     */
    private val folder get() = File(Environment.getExternalStorageDirectory(), "DefaultMusicPlayer/Files/Recorder")
    /**
     * Both controllers are built when the test object is created; JUnit makes a new test object
     * for each test.
     */
    private val screen = Robolectric.buildActivity(HomeActivity::class.java)
    private val recorder = Robolectric.buildService(RecorderService::class.java)
    private val home get() = screen.get()
    private val service get() = recorder.get()

    @Before
    fun openRecorderTab() {
        DeviceMusic.start()
        // 1 shl 30 bytes, which is 1 GiB.
        DeviceMusic.freeSpace(1L shl 30)
        shadowOf(context).grantPermissions(Manifest.permission.RECORD_AUDIO)
        screen.setup()
        recorder.create()
        tap(R.id.navigation_recorder)
    }

    @After
    fun close() {
        // Pauses, stops and destroys the activity, then destroys the service, so nothing carries
        // over into the next test.
        screen.pause().stop().destroy()
        recorder.destroy()
    }

    /**
     * The action of each intent passed to the service, in delivery order.
     */
    private val sent = ArrayList<String?>()

    /** Hands each intent started for the recorder to its service, as Android does, and idles. */
    private fun deliver() {
        ShadowLooper.idleMainLooper()
        // Stops once no started service is left. The recursion then picks up any intents the
        // service started while handling the previous one. Intents for other components are taken
        // off the queue and dropped.
        val intent = shadowOf(context).nextStartedService ?: return
        if (intent.component?.className == RecorderService::class.java.name) {
            sent.add(intent.action)
            service.onStartCommand(intent, 0, 1)
        }
        deliver()
    }

    private fun tap(id: Int, root: View = home.window.decorView) {
        Thread.sleep(2) // segments are named by the clock's millisecond
        root.findViewById<View>(id).performClick()
        deliver()
    }

    private fun screen() = texts(home.window.decorView)

    /**
     * Fails unless exactly one dialog fragment is showing.
     */
    private fun nameDialog() = home.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single().dialog!!

    /**
     * Whether FLAG_KEEP_SCREEN_ON is set on the activity's window.
     */
    private fun keepsScreenOn() = home.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0

    @Test
    fun recordPauseResumeAndStopJoinTheSegmentsIntoTheNamedFile() {
        tap(R.id.rec_outer)
        // Two seconds of looper time move the on-screen timer to 00:00:02.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertTrue(screen().containsAll(listOf("Recording", "00:00:02")))
        assertEquals(-20.0, PlayerState.durations.last(), 0.01)
        assertTrue(keepsScreenOn())
        tap(R.id.rec_outer)
        assertTrue("Paused" in screen())
        // Resuming after a pause starts a second segment file, which is why two files are expected
        // next.
        tap(R.id.rec_outer)
        // Sorted by name, so the order does not depend on listFiles.
        val segments = folder.listFiles()!!.sorted().map { it.readBytes() }
        assertEquals(2, segments.size)
        tap(R.id.stop_outer)

        val dialog = nameDialog()
        // The name dialog offers Recording-001 as the default name.
        assertTrue("Recording-001" in texts(dialog.window!!.decorView))
        dialog.window!!.decorView.let { root ->
            views(root).filterIsInstance<TextInputEditText>().single().setText("Talk")
            tap(R.id.confirm, root)
        }
        // The expected file is the first segment whole, followed by the second segment minus its
        // 6-byte "#!AMR\n" header. Segments of n1 and n2 bytes therefore join into n1 + n2 − 6
        // bytes.
        val joined = segments[0] + segments[1].copyOfRange(6, segments[1].size)
        // Only Talk.amr is left, so the segment files have been removed.
        assertEquals(listOf("Talk.amr"), folder.list()!!.toList())
        assertArrayEquals(joined, File(folder, "Talk.amr").readBytes())
        assertTrue("00:00:00" in screen())
        assertFalse(keepsScreenOn())
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    /** The recorder's notification as the status bar shows it. */
    private fun notification() = shadowOf(service).lastForegroundNotification.contentView.apply(context, FrameLayout(context))

    @Test
    fun theNotificationButtonPausesAndResumesThroughItsReceiver() {
        tap(R.id.rec_outer)
        // The notification is inflated fresh on every call, so each tap and check uses its current
        // state.
        tap(R.id.recorder_playpause, notification())
        assertTrue("Paused" in screen())
        assertEquals("Paused", notification().findViewById<TextView>(R.id.recorder_state).text)
        tap(R.id.recorder_playpause, notification())
        assertTrue("Recording" in screen())
    }

    @Test
    fun discardingDeletesTheRecordingAndFreesItsNumber() {
        tap(R.id.rec_outer)
        tap(R.id.stop_outer)
        // Dismissing the name dialog discards the recording.
        tap(R.id.dismiss, nameDialog().window!!.decorView)
        assertEquals(0, folder.list()!!.size)
        tap(R.id.rec_outer)
        tap(R.id.stop_outer)
        // The discarded number is free again, so the next recording is named Recording-001.
        assertEquals(listOf("Recording-001.amr"), folder.list()!!.toList())
    }

    @Test
    fun storageFillingUpPausesTheRecordingAndItCannotResume() {
        tap(R.id.rec_outer)
        // Reports a full file through the info listener of the most recent Microphone, with no
        // MediaRecorder passed in.
        Microphone.last!!.infoListener.onInfo(null, MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED, 0)
        // Delivers the intents the service sends in reply to that report.
        deliver()
        assertTrue("Paused" in screen())
        tap(R.id.rec_outer)
        assertEquals(context.getString(R.string.space_not_available_record), ShadowToast.getTextOfLatestToast())
        // The refused resume leaves the single recording file in place.
        assertEquals(1, folder.list()!!.size)
    }

    @Test
    @Config(shadows = [NoMicrophone::class])
    fun aRecorderThatCannotRecordIsReportedAndTheScreenResets() {
        // With NoMicrophone installed, the minimum buffer size comes back as ERROR_BAD_VALUE, so
        // the recording fails.
        tap(R.id.rec_outer)
        assertTrue(context.getString(R.string.recording_error) in screen())
        tap(R.id.rec_outer)
        // Each tap sends INIT and then START_RECORDING. The same pair after the error shows the
        // screen was reset to start a new recording.
        assertEquals(listOf("INIT", "START_RECORDING", "INIT", "START_RECORDING"), sent)
    }

    /** A device whose microphone takes no format. */
    @Implements(AudioRecord::class)
    class NoMicrophone {
        /**
         * A static replacement for AudioRecord's minimum-buffer query that returns ERROR_BAD_VALUE
         * whatever rate, channels or format it is given.
         */
        companion object {
            @JvmStatic
            @Implementation
            fun native_get_min_buff_size(rate: Int, channels: Int, format: Int) = AudioRecord.ERROR_BAD_VALUE
        }
    }
}
