/*
 * Tests the recordings list that is opened from the recorder tab of HomeActivity. Before each test
 * the folder gets Meeting.amr and Talk.amr, each an AMR header followed by 2048 bytes, and
 * Empty.amr, which holds only the header. The expected titles show that only the first two are
 * listed. The helpers click within a given root and idle the main looper, read the titles of the
 * laid-out rows, open a row's popup menu, answer a dialog and type into the search field. The
 * tests cover search, rename, delete, selecting several recordings to share or delete, playback,
 * sharing one recording, setting a ringtone and opening the trim editor.
 */
package com.evvirex.apps.best.music.playermusic.ui.home

import android.app.Dialog
import android.content.Intent
import android.os.Environment
import android.media.RingtoneManager
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.data.DeviceMusic
import com.evvirex.apps.best.music.playermusic.data.DeviceMusic.context
import com.evvirex.apps.best.music.playermusic.ui.common.activity.DefaultSongActivity
import com.evvirex.apps.best.music.playermusic.ui.common.store.MusicLibrary
import com.evvirex.apps.best.music.playermusic.ui.home.activity.HomeActivity
import com.evvirex.apps.best.music.playermusic.ui.home.fragment.RecordingListFragment
import com.evvirex.apps.best.music.playermusic.ui.trim.TrimFragment2
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File

@RunWith(RobolectricTestRunner::class)
class RecordingListTest {
    private val folder get() = File(Environment.getExternalStorageDirectory(), "DefaultMusicPlayer/Files/Recorder")
    private val screen = Robolectric.buildActivity(HomeActivity::class.java)
    private val home get() = screen.get()
    private val list get() = home.findViewById<RecyclerView>(R.id.rv_list)

    @Before
    fun openTheList() {
        DeviceMusic.start()
        // The folder is created before the files are written into it.
        folder.mkdirs()
        for (name in listOf("Meeting", "Talk")) File(folder, "$name.amr").writeBytes("#!AMR\n".toByteArray() + ByteArray(2048))
        // A header-only file: it stays out of the list and is still there after the deletes.
        File(folder, "Empty.amr").writeBytes("#!AMR\n".toByteArray())
        screen.setup()
        tap(R.id.navigation_recorder)
        // The recorder tab has to be open before its list button can be tapped.
        tap(R.id.list_outer)
    }

    @After
    fun close() {
        screen.pause().stop().destroy()
    }

    private fun tap(id: Int, root: View = home.window.decorView) {
        root.findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    /**
     * The RecyclerView's current child views, so only rows that have been laid out count.
     */
    private fun rows() = (0 until list.childCount).map { list.getChildAt(it) }

    /**
     * A row's first text is taken as its title.
     */
    private fun titles() = rows().map { texts(it)[0] }

    /**
     * Opens the options popup of the given row, then clicks the item with that id in the latest
     * popup window.
     */
    private fun rowMenu(row: Int, item: Int) {
        tap(R.id.options, rows()[row])
        tap(item, shadowOf(home.application).latestPopupWindow.contentView)
    }

    /** Taps the dialog's button of that text, the last text view that has it (the title may too). */
    private fun answer(dialog: Dialog, button: String) {
        views(dialog.window!!.decorView).last { it is android.widget.TextView && it.text == button }.performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun search(text: String) {
        tap(R.id.search)
        // The one EditText on screen that is shown is taken as the search field.
        views(home.window.decorView).filterIsInstance<EditText>().single { it.isShown }.setText(text)
        ShadowLooper.idleMainLooper()
    }

    /**
     * Sharing goes through a chooser, so the shared intent is the one held in the chooser's
     * EXTRA_INTENT.
     */
    private fun sharedIntent() = shadowOf(home).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!

    @Test
    fun theListShowsTheRecordingsAndSearchFindsThemByTitle() {
        assertEquals(listOf("Meeting", "Talk"), titles())
        // An upper-case query still finds Talk, so the search ignores case.
        search("TAL")
        assertEquals(listOf("Talk"), titles())
    }

    @Test
    fun renameRefusesATakenOrEmptyNameAndRenamesTheRecordingShown() {
        // Filtering first makes Talk row 0, which shows the rename acting on the row as displayed.
        search("tal")
        rowMenu(0, R.id.rename)
        val dialog = home.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single().dialog!!
        val root = dialog.window!!.decorView
        val name = views(root).filterIsInstance<TextInputEditText>().single()
        val confirm = root.findViewById<View>(R.id.confirm)
        assertEquals("Talk", name.text.toString())
        // Meeting is already taken, so confirm is disabled and the rename_error message is shown;
        // a blank name disables confirm as well.
        name.setText("Meeting")
        assertFalse(confirm.isEnabled)
        assertEquals(context.getString(R.string.rename_error), views(root).filterIsInstance<TextInputLayout>().single().error)
        name.setText(" ")
        assertFalse(confirm.isEnabled)
        name.setText("Speech")
        assertTrue(confirm.isEnabled)
        tap(R.id.confirm, root)
        // Only Talk.amr changed name; Empty.amr and Meeting.amr are untouched.
        assertEquals(listOf("Empty.amr", "Meeting.amr", "Speech.amr"), folder.list()!!.sorted())
    }

    @Test
    fun deletingFromTheRowMenuRemovesTheFileAndTheRow() {
        rowMenu(0, R.id.delete)
        answer(ShadowDialog.getLatestDialog(), context.getString(android.R.string.ok))
        assertEquals(listOf("Talk"), titles())
        assertFalse(File(folder, "Meeting.amr").exists())
        // Clearing the search still shows only Talk, so the deleted recording is gone from the
        // full list and not just hidden by the filter.
        search("")
        assertEquals(listOf("Talk"), titles())
    }

    @Test
    fun selectedRecordingsAreSharedAndDeletedTogether() {
        // A long click starts selection with row 0; ticking row 1's checkbox adds it, so two URIs
        // are shared.
        rows()[0].performLongClick()
        ShadowLooper.idleMainLooper()
        tap(R.id.checkbox, rows()[1])
        tap(R.id.share)
        val shared = sharedIntent()
        assertEquals(Intent.ACTION_SEND_MULTIPLE, shared.action)
        assertEquals(2, shared.getParcelableArrayListExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!.size)
        tap(R.id.delete)
        // Deleting every listed recording leaves only the unlisted Empty.amr, and the list
        // fragment closes.
        answer(ShadowDialog.getLatestDialog(), context.getString(R.string.delete))
        assertEquals(listOf("Empty.amr"), folder.list()!!.toList())
        assertTrue(home.supportFragmentManager.fragments.none { it is RecordingListFragment })
    }

    @Test
    fun tappingARecordingPlaysTheListFromIt() {
        // Tapping Talk queues both listed recordings and starts from index 1, which is Talk.
        rows()[1].performClick()
        assertEquals(DefaultSongActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        assertEquals(listOf("Meeting", "Talk"), MusicLibrary.playQueue.map { it.title })
        assertEquals(1, MusicLibrary.currentIndex)
    }

    @Test
    fun theRowMenuSharesOneRecording() {
        rowMenu(1, R.id.share)
        val shared = sharedIntent()
        assertEquals(Intent.ACTION_SEND, shared.action)
        // A single share uses ACTION_SEND with a stream URI that points at Talk.amr.
        assertTrue(shared.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM).toString().endsWith("Talk.amr"))
    }

    @Test
    fun theRowMenuSetsTheRecordingAsRingtone() {
        rowMenu(1, R.id.ringtone)
        answer(ShadowDialog.getLatestDialog(), context.getString(android.R.string.ok))
        // The default ringtone URI must resolve to a row whose DATA column is Talk.amr's absolute
        // path.
        val ringtone = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE)
        context.contentResolver.query(ringtone, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)!!.use {
            assertTrue(it.moveToFirst() && it.getString(0) == File(folder, "Talk.amr").absolutePath)
        }
    }

    @Test
    fun theRowMenuOpensTheTrimEditorOnTheRecording() {
        rowMenu(1, R.id.trim)
        val trim = home.supportFragmentManager.fragments.filterIsInstance<TrimFragment2>().single()
        // The trim editor receives the recording as a Song stored under the "data" argument.
        assertEquals("Talk", (trim.requireArguments().getSerializable("data") as com.evvirex.apps.best.music.playermusic.data.db.entity.Song).title)
    }
}
