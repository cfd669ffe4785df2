/*
 * Tests the util package's song actions against a library that DeviceMusic sets up for each test
 * instance. The actions are setting a ringtone, with and without the write-settings app op,
 * sharing through the app's FileProvider, and deleting a song. A deleted song is checked on disk,
 * in the media database, in the app database and in the MusicLibrary lists imported as Store.
 * Results are read back through the content resolver, system settings, the shadowed toast and the
 * started intents.
 */
package com.evvirex.apps.best.music.playermusic.util

import android.app.Activity
import android.app.AppOpsManager
import android.app.Application
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Process
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.widget.TextView
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.data.DeviceMusic
import com.evvirex.apps.best.music.playermusic.data.DeviceMusic.context
import com.evvirex.apps.best.music.playermusic.data.db.MusicRepository.SongsCallback
import com.evvirex.apps.best.music.playermusic.data.db.entity.Song
import com.evvirex.apps.best.music.playermusic.ui.common.ItemData
import com.evvirex.apps.best.music.playermusic.ui.common.activity.ItemListActivity
import com.evvirex.apps.best.music.playermusic.ui.common.store.MusicLibrary as Store
import com.evvirex.apps.best.music.playermusic.ui.home.views
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SongActionsTest {
    /**
     * JUnit builds a new instance per test, so each test gets its own repository and song list;
     * first throws if no song is titled Alpha.
     */
    private val repository = DeviceMusic.start()
    private val songs = DeviceMusic.library(repository)
    private val alpha = songs.first { it.title == "Alpha" }

    /**
     * The app's toast carries a custom view, and its message is read from that view's txt_toast.
     */
    private fun toast() = ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.txt_toast).text.toString()

    /**
     * The ringtone URI as stored in system settings, null until one is set.
     */
    private fun ringtone() = Settings.System.getString(context.contentResolver, Settings.System.RINGTONE)

    /** The file the media database holds under [uri], or null when it holds none. */
    private fun fileOf(uri: Uri): String? =
        context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)!!.use { if (it.moveToFirst()) it.getString(0) else null }

    /**
     * Sets this app's WRITE_SETTINGS app-op mode: allowed, or errored so that the permission reads
     * as not granted.
     */
    private fun allowWriteSettings(allowed: Boolean) =
        shadowOf(context.getSystemService(AppOpsManager::class.java)).setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), context.packageName,
            if (allowed) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_ERRORED)

    @Test
    fun aSongBecomesTheDefaultRingtone() {
        AppHelper.setRingtone(alpha, context)

        val uri = Uri.parse(ringtone())
        // The stored ringtone is a row of the internal audio table: everything before the last
        // slash of its URI is that table's URI, and the row's file is Alpha's.
        assertEquals(MediaStore.Audio.Media.INTERNAL_CONTENT_URI.toString(), uri.toString().substringBeforeLast('/'))
        assertEquals(alpha.path, fileOf(uri))
        assertEquals(context.getString(R.string.txt_ringtone_set_success), toast())
    }

    @Test
    fun withoutTheWriteSettingsPermissionTheAppAsksForItAndSetsTheRingtoneWhenBack() {
        allowWriteSettings(false)
        Store.searchSongs.apply { clear(); addAll(songs) }
        val intent = Intent(context, ItemListActivity::class.java).putExtra("launch_from", 4).putExtra("data", ItemData("Rock", null, 4, 1))
        val controller = Robolectric.buildActivity(ItemListActivity::class.java, intent).setup()
        val list = controller.get()

        // Choosing Alpha brings up a dialog; its OK opens the system's manage-write-settings
        // screen, and no ringtone is stored yet.
        list.onQueueIndexChanged(songs.indexOf(alpha))
        val dialog = ShadowDialog.getLatestDialog()
        textViews(dialog.window!!.decorView).first { it.text == list.getString(android.R.string.ok) }.performClick()
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(list).nextStartedActivity.action)
        assertNull(ringtone())

        // Once the op is allowed, a pause and resume of the activity sets Alpha as the ringtone,
        // the same URI that RingtoneManager reports as the default.
        allowWriteSettings(true)
        controller.pause().resume()
        assertEquals(alpha.path, fileOf(Uri.parse(ringtone())))
        assertEquals(Uri.parse(ringtone()), RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE))
    }

    private fun textViews(view: View): List<TextView> = views(view).filterIsInstance<TextView>()

    @Test
    fun oneOrSeveralFilesAreSharedThroughTheFileProvider() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val files = songs.map { File(it.path) }

        // A single file goes out as ACTION_SEND wrapped in a chooser's EXTRA_INTENT, with its
        // stream URI on the app's provider authority.
        FileUtils.shareFile(files[0], activity)
        val one = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, one.action)
        val uri = one.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.evvirex.apps.best.music.playermusic.provider", uri.authority)
        // Querying that URI gives the file's display name and size in the first two columns.
        context.contentResolver.query(uri, null, null, null, null)!!.use {
            assertTrue(it.moveToFirst())
            assertEquals(listOf(files[0].name, files[0].length().toString()), listOf(it.getString(0), it.getString(1)))
        }

        // Several files go out as ACTION_SEND_MULTIPLE, one URI per file in the same order and
        // named by the file, with read permission granted to the receiver.
        FileUtils.shareFiles(ArrayList(files), activity)
        val several = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, several.action)
        val uris = several.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals(files.map { it.name }, uris.map { it.lastPathSegment })
        assertTrue(uris.all { it.authority == uri.authority })
        assertTrue((several.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0)
    }

    /**
     * The songs in the app database, read through the repository's callback.
     */
    private fun databaseSongs(): List<Song> = DeviceMusic.result { done -> repository.fetchLibrarySongs(SongsCallback { done(it) }) }

    @Test
    fun aDeletedSongLeavesTheFileTheMediaDatabaseTheAppDatabaseAndTheLists() {
        Store.songs.apply { clear(); addAll(songs) }
        Store.playQueue.apply { clear(); addAll(songs) }
        // Alpha sits in every list and is the song now playing.
        Store.currentIndex = songs.indexOf(alpha)
        // With no playlists, the song still leaves the recently played list.
        Store.playlists.clear()
        Store.recentSongs.apply { clear(); addAll(songs) }

        // This MusicLibrary resolves to the util package's object, not to Store; true means the
        // song was removed.
        assertTrue(MusicLibrary.deleteSong(alpha, context))

        assertFalse(File(alpha.path).exists())
        assertNull(fileOf(Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, alpha.mediaStoreId.toString())))
        // The lists change asynchronously, so the test waits until Alpha has left both.
        DeviceMusic.awaitUntil { alpha !in Store.songs && alpha !in Store.recentSongs }
        assertEquals(songs - alpha, databaseSongs())
        // The next song of the queue plays in its place.
        assertEquals(songs - alpha, Store.playQueue)
        // currentIndex now points at the song that followed Alpha in the queue.
        assertEquals(songs[songs.indexOf(alpha) + 1], Store.playQueue[Store.currentIndex])
    }

    @Test
    fun aSongWhoseFileIsGoneIsNotDeletedAndKeepsItsRows() {
        // With Alpha's file already gone, deleteSong returns false, and neither the database nor
        // Store.songs loses the song.
        File(alpha.path).delete()
        Store.songs.apply { clear(); addAll(songs) }

        assertFalse(MusicLibrary.deleteSong(alpha, context))

        assertEquals(songs, databaseSongs())
        assertTrue(alpha in Store.songs)
    }
}
