/*
 * Drives the trim tab of HomeActivity under Robolectric against four generated three-second files
 * (WAV, MP3, AMR, AAC). trimTab writes these to external storage, registers them with
 * ShadowMediaPlayer and loads them into MusicLibrary.songs. Each test reaches the editor through
 * openEditor, which clicks through the picker. save then types a span, confirms the name dialog
 * and returns the intent the app started for TrimAndJoinService, and the tests build and start
 * that service themselves. The test object joins EventBus after setup, so events records only the
 * task events of each trim, in order; stop clears any Rx scheduler handlers a test installed.
 */
package com.evvirex.apps.best.music.playermusic.ui.trim

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.data.DeviceMusic
import com.evvirex.apps.best.music.playermusic.data.DeviceMusic.context
import com.evvirex.apps.best.music.playermusic.data.db.MusicRepository.DoneCallback
import com.evvirex.apps.best.music.playermusic.data.db.MusicRepository.SongsCallback
import com.evvirex.apps.best.music.playermusic.ui.home.views
import com.evvirex.apps.best.music.playermusic.ui.common.store.MusicLibrary
import com.evvirex.apps.best.music.playermusic.ui.custom.BottomNavigationPosition
import com.evvirex.apps.best.music.playermusic.ui.custom.WaveformView
import com.evvirex.apps.best.music.playermusic.ui.events.EventBus
import com.evvirex.apps.best.music.playermusic.ui.events.TaskCanceled
import com.evvirex.apps.best.music.playermusic.ui.events.TaskCompleted
import com.evvirex.apps.best.music.playermusic.ui.events.TaskProgressUpdate
import com.evvirex.apps.best.music.playermusic.ui.events.TaskStarted
import com.evvirex.apps.best.music.playermusic.ui.home.activity.HomeActivity
import com.evvirex.apps.best.music.playermusic.ui.home.fragment.TrimFragment
import com.evvirex.apps.best.music.playermusic.ui.service.MusicService
import com.evvirex.apps.best.music.playermusic.ui.service.TrimAndJoinService
import com.squareup.otto.Subscribe
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration

/** The trim tab as the user reaches it: pick a song, set the span, save it through the trim service. */
@RunWith(RobolectricTestRunner::class)
class TrimTest {
    /**
     * Task events in arrival order as short strings, e.g. [started, 50%, completed]; cleared
     * before each service run whose events are compared.
     */
    private val events = mutableListOf<String>()
    private lateinit var home: HomeActivity

    /**
     * Otto calls these on the test object once trimTab has registered it; each appends exactly one
     * entry to events.
     */
    @Subscribe fun started(event: TaskStarted) { events.add("started") }
    @Subscribe fun progress(event: TaskProgressUpdate) { events.add("${event.progress}%") }
    @Subscribe fun completed(event: TaskCompleted) { events.add("completed") }
    @Subscribe fun canceled(event: TaskCanceled) { events.add("canceled") }

    @Before
    fun trimTab() {
        val repository = DeviceMusic.start()
        // Gives the external storage directory 100_000 blocks, all of them free and available, for
        // any StatFs read on it.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 100_000, 100_000)
        // About 3 s of each: 16-bit mono WAV at 8 kHz; MPEG-1 Layer III at 128 kbit/s, 48 kHz, mono (frames of
        // 24 ms); a recording in AMR-NB 12.2 kbit/s (frames of 20 ms); ADTS AAC at 44.1 kHz (frames of 1024 samples).
        val wav = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
            .put("RIFF".toByteArray()).putInt(36 + 48000).put("WAVEfmt ".toByteArray()).putInt(16)
            .putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16).put("data".toByteArray()).putInt(48000)
        // A 44-byte header plus 24 chunks of 2000 bytes: 48000 bytes of samples at 8000 Hz × 2
        // bytes = 16000 bytes/s, so 3 s, each chunk lasting 0.125 s.
        audio("Music/Tone.wav", wav.array() + frames(24, 2000))
        // 125 frames × 384 bytes = 48000 bytes; 384 bytes per 24 ms is 16000 bytes/s, so 3 s, and
        // every frame opens with the four header bytes.
        audio("Music/Beat.mp3", frames(125, 384, 0xFF, 0xFB, 0x94, 0xC4))
        // The 6-byte "#!AMR\n" file header, then 150 frames × 32 bytes: 32 bytes per 20 ms is 1600
        // bytes/s, 4800 bytes in all, 3 s.
        audio("DefaultMusicPlayer/Files/Recorder/Recording-001.amr", "#!AMR\n".toByteArray() + frames(150, 32, 0x3C))
        // 130 frames × 200 bytes, each opening with the 7 header bytes; a frame lasts 1024 / 44100
        // ≈ 0.0232 s, which makes about 8613 bytes/s and 26000 bytes ≈ 3.02 s.
        audio("Music/Voice.aac", frames(130, 200, 0xFF, 0xF1, 0x50, 0x80, 25, 0x1F, 0xFC))
        // The library as the app loads it.
        DeviceMusic.result<Unit> { done -> repository.importDeviceSongs(DoneCallback { done(Unit) }) }
        // DeviceMusic.result yields the value handed to done; the fetched list is taken as
        // non-null.
        MusicLibrary.songs.addAll(DeviceMusic.result { done -> repository.fetchLibrarySongs(SongsCallback { done(it!!) }) })

        // BOTTOM_POS picks the tab the activity opens on; setup runs the activity through creation
        // up to resumed and visible.
        val intent = Intent(context, HomeActivity::class.java).putExtra("BOTTOM_POS", BottomNavigationPosition.TRIM.id)
        home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
        idle()
        // Registered only after setup and idle, so nothing posted during start-up lands in events.
        EventBus.instance.register(this)
    }

    @After
    fun stop() {
        EventBus.instance.unregister(this)
        // These plugin handlers are static, so without the resets the schedulers installed by the
        // cancel test would stay in place for every later test.
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    /** [count] frames of [size] bytes: each the [header], then its own index in every byte. */
    private fun frames(count: Int, size: Int, vararg header: Int) = ByteArray(count * size) { (it / size).toByte() }.also { bytes ->
        for (frame in 0 until count) header.forEachIndexed { i, byte -> bytes[frame * size + i] = byte.toByte() }
    }

    /**
     * Writes the bytes under external storage and tells ShadowMediaPlayer the file lasts 3000 ms
     * with no preparation delay, so the app's player sees a 3 s song.
     */
    private fun audio(path: String, bytes: ByteArray) {
        val file = File(Environment.getExternalStorageDirectory(), path)
        file.parentFile!!.mkdirs()
        file.writeBytes(bytes)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.absolutePath), ShadowMediaPlayer.MediaInfo(3000, 0))
    }

    /**
     * header is the byte count kept before the frames in the output (the WAV header, the AMR
     * magic); bytesPerSecond turns byte offsets into seconds; frameSeconds is the tolerance of one
     * frame (a 2000-byte chunk, 0.125 s, for WAV); progress is what should fall between started
     * and completed.
     */
    private class Format(val title: String, val header: Int, val bytesPerSecond: Int, val frameSeconds: Double, val progress: List<String>)

    @Test
    fun savesTheChosenSecondOfAWavAnMp3AnAmrRecordingAndAnAac() {
        // An AAC file's progress comes from a timer, which ends with the trim; the others' is set to 50 %.
        for (format in listOf(Format("Tone", 44, 16000, 0.128, listOf("50%")), Format("Beat", 0, 16000, 0.024, listOf("50%")),
                Format("Recording-001", 6, 1600, 0.02, listOf("50%")), Format("Voice", 0, 8613, 0.0232, listOf()))) {
            val title = format.title
            val source = File(MusicLibrary.songs.first { it.title == title }.path)
            // Selects 1 s to 2 s; the output is expected in the Trim folder as the title plus
            // _Trimmed, keeping the source's extension.
            val intent = save(openEditor(title), "00:01", "00:02")
            val out = File(Environment.getExternalStorageDirectory(), "DefaultMusicPlayer/Files/Trim/${title}_Trimmed.${source.extension}")
            assertEquals(out, intent.getSerializableExtra("Files"))
            // Drops the events left over from the previous format.
            events.clear()
            // Robolectric only records the app's startService call, so the service is built here
            // and handed that intent as start id 1.
            val service = Robolectric.buildService(TrimAndJoinService::class.java, intent).create().startCommand(0, 1)
            // Waits off the main thread for completed, then runs the main looper 5 s so timer
            // progress and the service's stop happen before events is compared.
            DeviceMusic.awaitUntil { "completed" in events }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
            assertEquals(listOf("started") + format.progress + "completed", events)
            assertTrue(shadowOf(service.get()).isStoppedBySelf)
            // The bottom bar on the trim tab must show the completed message.
            val bar = trimFragment().requireView().findViewById<View>(R.id.rlBottom)
            assertTrue(bar.withText(context.getString(R.string.audio_trim_completed)).isShown)

            // Same format, the source's own frames from 1 s on, for 1 s.
            val bytes = out.readBytes()
            val sourceBytes = source.readBytes()
            // The same first four bytes as the source: RIFF, the MP3 or ADTS header bytes, or
            // #!AM.
            assertTrue(bytes.copyOf(4).contentEquals(sourceBytes.copyOf(4)))
            val body = bytes.copyOfRange(format.header, bytes.size)
            // The output after its header is searched for in the source, and at is the first
            // offset where it occurs whole.
            val at = (0..sourceBytes.size - body.size).first { sourceBytes.copyOfRange(it, it + body.size).contentEquals(body) }
            // Example for WAV: a body starting 16000 bytes into the samples is found at 44 +
            // 16000, giving (16044 − 44) / 16000 = 1.0 s, allowed off by one frame.
            assertEquals(1.0, (at - format.header).toDouble() / format.bytesPerSecond, format.frameSeconds)
            // The body's length is also 1 s within one frame, e.g. 1600 bytes of AMR frames at
            // 1600 bytes/s.
            assertEquals(1.0, body.size.toDouble() / format.bytesPerSecond, format.frameSeconds)
        }
    }

    @Test
    fun aBadTimeIsRefusedAndNothingIsSaved() {
        // The editor's first two text fields are the start and the end of the span.
        val editor = openEditor("Tone")
        val (start, end) = editor.requireView().times()
        // Checked as typed once five characters stand: no minute or second above 59.
        start.setText("00:7x")
        idle()
        assertEquals(context.getString(R.string.trim_invalid_selction), ShadowToast.getTextOfLatestToast())
        // Each pair is refused on save: a start of only four characters, a start after the end,
        // and an end past the 3 s song; none of them opens the name dialog.
        for ((from, to) in listOf("0:01" to "00:02", "00:02" to "00:01", "00:01" to "00:09")) {
            ShadowToast.reset()
            start.setText(from)
            end.setText(to)
            editor.requireView().findViewById<View>(R.id.save).performClick()
            idle()
            assertEquals(context.getString(R.string.trim_invalid_selction), ShadowToast.getTextOfLatestToast())
            assertFalse(home.supportFragmentManager.fragments.any { it is DialogFragment })
        }
        // No refusal started a service.
        assertNull(shadowOf(context).nextStartedService)
        // The back icon closes the editor.
        editor.requireView().findViewById<View>(R.id.iv_back).performClick()
        idle()
        assertFalse(home.supportFragmentManager.fragments.any { it is TrimFragment2 })
    }

    @Test
    fun previewPlaysAndPausesAndADraggedSelectionShowsItsNewTimes() {
        val editor = openEditor("Recording-001")
        val play = editor.requireView().findViewById<ImageView>(R.id.play_icn)
        // The first click shows the pause icon, the second the play icon again.
        for (icon in listOf(R.drawable.ic_pause, R.drawable.ic_play)) {
            play.performClick()
            idle()
            assertEquals(icon, shadowOf(play.drawable).createdFromResId)
        }
        // The handle bound as the end marker moves the whole selection (0 s to 3 s); 50 pixels are 1 s.
        val marker = editor.requireView().findViewById<View>(R.id.end_marker)
        // A press at x 10 dragged to x 60 is a 50-pixel move, 1 s at 50 pixels per second.
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 60f, MotionEvent.ACTION_UP to 60f)) {
            marker.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 5f, 0))
        }
        // Lets the posted updates of the time fields run before they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(listOf("00:01", "00:03"), editor.requireView().times().toList().map { it.text.toString() })
    }

    @Test
    fun cancelDeletesTheTrimmedFileAndStopsItsProgress() {
        // For an AAC file the service reports its progress by a timer.
        val intent = save(openEditor("Voice"), "00:01", "00:02")
        // The file named in the confirmed save, which the service writes.
        val out = intent.getSerializableExtra("Files") as File
        // The write has run; the user cancels before its completion reaches the main thread.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        val mainThread = TestScheduler()
        RxAndroidPlugins.setMainThreadSchedulerHandler { mainThread }
        val service = Robolectric.buildService(TrimAndJoinService::class.java, intent).create().startCommand(0, 1)
        assertTrue(out.exists())
        // The cancel button plus the Yes of its confirm dialog make the app start the service
        // again; that intent is delivered to the same service as start id 2.
        trimFragment().requireView().findViewById<View>(R.id.cancel).performClick()
        ShadowDialog.getLatestDialog().window!!.decorView.withText("Yes").performClick()
        service.withIntent(shadowOf(context).nextStartedService).startCommand(0, 2)
        // The held main-thread work runs only now, after the cancel; the 6 s idle lets any timer
        // run out.
        mainThread.triggerActions()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))

        // Neither progress nor completed follows the cancel.
        assertEquals(listOf("started", "canceled"), events)
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
        assertFalse(out.exists())
        // The bar is hidden and no notification remains.
        assertEquals(View.GONE, trimFragment().requireView().findViewById<View>(R.id.rlBottom).visibility)
        assertEquals(0, (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).activeNotifications.size)
    }

    @Test
    fun trimmedFilesAreListedPlayedSharedAndDeleted() {
        // A file put in the Trim folder by hand, under the name the service would give it.
        val trimmed = File(Environment.getExternalStorageDirectory(), "DefaultMusicPlayer/Files/Trim/Tone_Trimmed.wav")
        trimmed.parentFile!!.mkdirs()
        File(MusicLibrary.songs.first { it.title == "Tone" }.path).copyTo(trimmed)
        trimFragment().requireView().findViewById<View>(R.id.rlTrim).performClick()
        idle()
        // The trimmed-files list must show just that file, under its name.
        val list = home.supportFragmentManager.fragments.first { it is AudioListFragment }.requireView().recycler()
        assertEquals(1, list.adapter!!.itemCount)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertTrue("Tone_Trimmed" in texts(row))

        // Listen makes that file the whole play queue and starts MusicService.
        menu(row, R.id.listen)
        assertEquals(listOf(trimmed.path), MusicLibrary.playQueue.map { it.path })
        assertEquals(MusicService::class.java.name, shadowOf(context).nextStartedService.component!!.className)

        // Share starts a chooser.
        menu(row, R.id.share)
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(context).nextStartedActivity.action)

        // Delete asks first; its OK removes both the file and its row.
        menu(row, R.id.delete)
        ShadowDialog.getLatestDialog().window!!.decorView.withText("OK").performClick()
        idle()
        assertFalse(trimmed.exists())
        assertEquals(0, list.adapter!!.itemCount)
    }

    /**
     * Opens the row's options popup, clicks the item with that id, then runs the looper.
     */
    private fun menu(row: View, item: Int) {
        row.findViewById<View>(R.id.options).performClick()
        shadowOf(context).latestPopupWindow.contentView.findViewById<View>(item).performClick()
        idle()
    }

    /**
     * The trim tab's fragment; first throws if it is not attached.
     */
    private fun trimFragment() = home.supportFragmentManager.fragments.first { it is TrimFragment }

    /** Opens the picker from the trim tab and the editor from the song's row, and waits for its waveform. */
    private fun openEditor(title: String): Fragment {
        trimFragment().requireView().findViewById<View>(R.id.rlFileCol).performClick()
        idle()
        val picker = home.supportFragmentManager.fragments.first { it is AudioPickerFragment }
        val list = picker.requireView().recycler()
        // The picker row whose texts include the title; first throws when none does.
        val row = (0 until list.adapter!!.itemCount).first { title in texts(list.findViewHolderForAdapterPosition(it)!!.itemView) }
        list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        idle()
        val editor = home.supportFragmentManager.fragments.first { it is TrimFragment2 }
        // Waits off the main thread until the waveform view reports it is initialized.
        DeviceMusic.awaitUntil { editor.requireView().findViewById<WaveformView>(R.id.wave).isInitialized }
        // The time fields are checked as typed from 1 s on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        return editor
    }

    /** Types the span, saves and confirms the offered name; gives the intent that starts the trim service. */
    private fun save(editor: Fragment, start: String, end: String): Intent {
        val (startField, endField) = editor.requireView().times()
        startField.setText(start)
        endField.setText(end)
        idle()
        editor.requireView().findViewById<View>(R.id.save).performClick()
        idle()
        // The name dialog is the first DialogFragment, and confirm accepts the name it offers.
        val dialog = home.supportFragmentManager.fragments.first { it is DialogFragment } as DialogFragment
        dialog.requireView().findViewById<View>(R.id.confirm).performClick()
        idle()
        // Saving also closes the editor.
        assertFalse(home.supportFragmentManager.fragments.any { it is TrimFragment2 })
        // Robolectric records each startService call; this takes the next recorded one, the intent
        // for the trim service.
        return shadowOf(context).nextStartedService
    }

    /**
     * Runs every task due now on the main looper without moving its clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The first two AppCompatEditText among the views found by views, as the start and end fields;
     * throws when fewer exist.
     */
    private fun View.times() = views(this).filterIsInstance<androidx.appcompat.widget.AppCompatEditText>().let { it[0] to it[1] }

    private fun View.recycler() = views(this).filterIsInstance<RecyclerView>().first()

    /**
     * The first TextView whose text equals text exactly; throws if none does.
     */
    private fun View.withText(text: String) = views(this).filterIsInstance<TextView>().first { it.text.toString() == text }

    private fun texts(view: View) = views(view).filterIsInstance<TextView>().map { it.text.toString() }
}
