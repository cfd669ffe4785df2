/*
 * Opens the tag editor on real files from the songs DeviceMusic sets up, and checks what it
 * writes: the file's tags read back with jaudiotagger and, for a title, the MediaStore row. A test
 * needing an unusual file writes one beside an existing song and finds it again through
 * DeviceMusic.library. Saving ends the activity, so a test waits for isFinishing before reading
 * the file. Fields are found by their hint text, and dialogs and toasts are read through
 * Robolectric's shadows.
 */
package com.evvirex.apps.best.music.playermusic.ui.common.activity

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.data.DeviceMusic
import com.evvirex.apps.best.music.playermusic.data.DeviceMusic.context
import com.evvirex.apps.best.music.playermusic.data.MediaScanner
import com.evvirex.apps.best.music.playermusic.data.db.entity.Song
import com.google.android.material.textfield.TextInputLayout
import org.jaudiotagger.audio.AudioFileIO
import org.jaudiotagger.audio.mp3.MP3File
import org.jaudiotagger.tag.FieldKey
import org.jaudiotagger.tag.id3.ID3v22Tag
import org.jaudiotagger.tag.id3.ID3v24Tag
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import com.evvirex.apps.best.music.playermusic.ui.home.views

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [MediaScanner::class])
class EditInfoActivityTest {
    private val repository = DeviceMusic.start()
    /**
     * Loaded when the test instance is built, so songs keeps the tags the files had before any
     * edit.
     */
    private val songs = DeviceMusic.library(repository)
    private val alpha = songs.first { it.title == "Alpha" }

    /** The tag editor as a list's song menu opens it (ItemListActivity and TrackListFragment5 give these extras). */
    private fun open(song: Song, launchFrom: Int): Activity {
        val intent = Intent(context, EditInfoActivity::class.java).putExtra("launch_from", launchFrom).putExtra("data", song)
        // setup() takes the activity through create, start and resume, so its fields are filled as
        // they would be on screen.
        return Robolectric.buildActivity(EditInfoActivity::class.java, intent).setup().get()
    }

    /**
     * Finds the TextInputLayout whose hint is that string and returns its EditText; it throws if
     * none matches.
     */
    private fun field(activity: Activity, hint: Int): TextView =
        views(activity.window.decorView).filterIsInstance<TextInputLayout>().first { it.hint == activity.getString(hint) }.editText!!

    /** Clicks the button of the dialog on screen that shows [text]. */
    private fun click(text: String) =
        views(ShadowDialog.getLatestDialog().window!!.decorView).filterIsInstance<TextView>().first { it.text == text }.performClick()

    private fun tag(path: String) = AudioFileIO.read(File(path)).tag

    /**
     * Reads the text view inside the toast's custom layout.
     */
    private fun toast() = ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.txt_toast).text.toString()

    /**
     * Launch mode 0 edits one song: four fields start from its tags, and Save stays disabled until
     * a field changes.
     */
    @Test
    fun editedTagsAreWrittenIntoTheFileAndTheMediaDatabase() {
        val activity = open(alpha, 0)
        assertEquals(listOf("Alpha", "Ann", "First", "Rock"),
            listOf(R.string.lbl_title, R.string.lbl_artist, R.string.lbl_album, R.string.lbl_genre).map { field(activity, it).text.toString() })
        val save = activity.findViewById<View>(R.id.update)
        assertFalse(save.isEnabled)

        field(activity, R.string.lbl_title).text = "Alpha Prime"
        field(activity, R.string.lbl_genre).text = "Blues"
        assertTrue(save.isEnabled)
        save.performClick()

        // The write finishes after the click returns; the activity finishing marks it done.
        DeviceMusic.awaitUntil { activity.isFinishing }
        assertEquals(activity.getString(R.string.edit_success), toast())
        val tag = tag(alpha.path)
        assertEquals(listOf("Alpha Prime", "Ann", "First", "Blues"),
            listOf(FieldKey.TITLE, FieldKey.ARTIST, FieldKey.ALBUM, FieldKey.GENRE).map { tag.getFirst(it) })
        // The MediaStore row is matched by file path and must carry the new title as well.
        context.contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, arrayOf("title"), "_data = ?", arrayOf(alpha.path), null)!!.use {
            assertTrue(it.moveToFirst())
            assertEquals("Alpha Prime", it.getString(0))
        }
    }

    /**
     * Saving a WAV must keep the INFO tags it did not edit.
     */
    @Test
    fun aWavFileKeepsItsInfoTagsWhenItsTitleIsEdited() {
        // A WAV as most tools write one: its tags in a LIST INFO chunk only, each text with its closing zero.
        fun le(n: Int) = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(n).array()
        // Each entry is its id, a length of 4, three letters and a closing zero, e.g. INAM, 4,
        // "Ida", 0; with "INFO" in front the chunk body is 4 + 4 × 12 = 52 bytes.
        val info = listOf("INAM" to "Ida", "IART" to "Eve", "IPRD" to "Oak", "IGNR" to "Pop")
            .fold("INFO".toByteArray()) { chunk, (id, text) -> chunk + id.toByteArray() + le(4) + text.toByteArray() + 0 }
        // Format 1 (PCM), one channel, 8000 samples a second, 8000 bytes a second, 1 byte a frame
        // and 8 bits a sample.
        val format = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN).putShort(1).putShort(1).putInt(8000).putInt(8000).putShort(1).putShort(8).array()
        // One second of 8-bit samples at 128, the midpoint of unsigned 8-bit sound, with the LIST
        // chunk placed after the data.
        val body = "WAVEfmt ".toByteArray() + le(16) + format + "data".toByteArray() + le(8000) + ByteArray(8000) { 128.toByte() } +
            "LIST".toByteArray() + le(info.size) + info
        // The RIFF size counts everything after its own 8 bytes, which is body.size.
        File(File(alpha.path).parentFile, "Ida.wav").writeBytes("RIFF".toByteArray() + le(body.size) + body)
        val ida = DeviceMusic.library(repository).first { it.title == "Ida" }
        val activity = open(ida, 0)
        field(activity, R.string.lbl_title).text = "Ida Rose"
        activity.findViewById<View>(R.id.update).performClick()

        DeviceMusic.awaitUntil { activity.isFinishing }
        val tag = tag(ida.path)
        assertEquals(listOf("Ida Rose", "Eve", "Oak", "Pop"), listOf(FieldKey.TITLE, FieldKey.ARTIST, FieldKey.ALBUM, FieldKey.GENRE).map { tag.getFirst(it) })
    }

    /**
     * Launch mode 1 edits an album: the title field is hidden and the artist fills in after
     * opening, so it is awaited.
     */
    @Test
    fun albumEditReachesEverySongOfTheAlbum() {
        val activity = open(songs.first { it.title == "Beta" }, 1)
        DeviceMusic.awaitUntil { field(activity, R.string.lbl_artist).text.isNotEmpty() }
        assertEquals(View.GONE, field(activity, R.string.lbl_title).visibility)
        field(activity, R.string.lbl_album).text = "First Light"
        field(activity, R.string.lbl_artist).text = "Anna"
        activity.findViewById<View>(R.id.update).performClick()

        DeviceMusic.awaitUntil { activity.isFinishing }
        // Songs in "First" get the new album and artist while the others keep theirs, and no title
        // changes; songs holds the pre-edit tags.
        for (song in songs) {
            val tag = tag(song.path)
            val inAlbum = song.album == "First"
            assertEquals(song.title, tag.getFirst(FieldKey.TITLE))
            assertEquals(if (inAlbum) "First Light" else song.album, tag.getFirst(FieldKey.ALBUM))
            assertEquals(if (inAlbum) "Anna" else song.artist, tag.getFirst(FieldKey.ARTIST))
        }
    }

    /**
     * A text file named .mp3 can't be read as audio: the title stays empty, a dialog appears, and
     * its OK closes the editor straight away.
     */
    @Test
    fun aFileThatIsNotAudioShowsTheReadErrorAndClosesTheEditor() {
        File(File(alpha.path).parentFile, "Noise.mp3").writeText("not audio")
        val noise = DeviceMusic.library(repository).first { it.title == "Noise" }
        val activity = open(noise, 0)
        assertEquals("", field(activity, R.string.lbl_title).text.toString())
        click(activity.getString(R.string.okay))

        assertTrue(activity.isFinishing)
    }

    /**
     * The edit button starts an intent wrapping an ACTION_PICK in EXTRA_INTENT; answering it with
     * a file URI sets the cover.
     */
    @Test
    fun aPickedPictureBecomesTheCover() {
        val picture = File(context.cacheDir, "cover.png")
        picture.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val activity = open(alpha, 0)
        activity.findViewById<View>(R.id.edit).performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, (pick.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.action)
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        activity.findViewById<View>(R.id.update).performClick()

        DeviceMusic.awaitUntil { activity.isFinishing }
        val artwork = tag(alpha.path).firstArtwork
        // The cover is stored byte for byte as the picked PNG, with its MIME type.
        assertArrayEquals(picture.readBytes(), artwork.binaryData)
        assertEquals("image/png", artwork.mimeType)
    }

    /**
     * A file with an ID3 v2.2 tag opens with a dialog; OK converts the tag to v2.4 and keeps its
     * fields.
     */
    @Test
    fun anId3v22TagIsUpgradedToV24WhenTheUserAgrees() {
        val file = File(File(alpha.path).parentFile, "Delta.mp3")
        // Twenty silent MPEG-1 layer III frames (128 kbit/s, 44.1 kHz), then an ID3 v2.2 tag.
        val frame = byteArrayOf(0xFF.toByte(), 0xFB.toByte(), 0x90.toByte()) + ByteArray(414)
        // 3 header bytes and 414 zeros give 417 bytes, the unpadded frame length at these rates:
        // 144 × 128000 / 44100, rounded down.
        file.writeBytes((1..20).fold(ByteArray(0)) { frames, _ -> frames + frame })
        (AudioFileIO.read(file) as MP3File).apply {
            // The title Delta is how the test finds this file in the library afterwards.
            iD3v2Tag = ID3v22Tag().apply { setField(FieldKey.TITLE, "Delta"); setField(FieldKey.ARTIST, "Dan") }
            commit()
        }
        val delta = DeviceMusic.library(repository).first { it.title == "Delta" }
        val activity = open(delta, 0)
        click(activity.getString(R.string.okay))

        DeviceMusic.awaitUntil { activity.isFinishing }
        val tag = (AudioFileIO.read(file) as MP3File).iD3v2Tag
        assertTrue(tag is ID3v24Tag)
        assertEquals("Dan", tag.getFirst(FieldKey.ARTIST))
    }
}
