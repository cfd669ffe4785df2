/*
 * Exercises playlist creation, renaming and deletion, adding songs to playlists, and editing the
 * play queue, against the repository that DeviceMusic.start returns and the songs that
 * DeviceMusic.library gives, with Alpha, Beta and Gamma at indices 0 to 2. Playlists are stored
 * first through saved(), then a screen is opened by one of the helpers: home(), playlistScreen(),
 * itemList(), player() or queue(). After that, taps go through click(), popup(), confirm() and
 * name(). Repository callbacks are turned into plain values by DeviceMusic.result, and list rows
 * that show up only after layout are polled with rowOrNull until they appear. Results are checked
 * against the database through playlists() and counts(), and against the shared MusicLibrary queue
 * and current index.
 */
package com.evvirex.apps.best.music.playermusic.ui.library

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.data.DeviceMusic
import com.evvirex.apps.best.music.playermusic.data.MediaScanner
import com.evvirex.apps.best.music.playermusic.data.MusicRepository
import com.evvirex.apps.best.music.playermusic.data.db.MusicRepository.DoneCallback
import com.evvirex.apps.best.music.playermusic.data.db.MusicRepository.PlaylistsCallback
import com.evvirex.apps.best.music.playermusic.data.db.MusicRepository.SongsCallback
import com.evvirex.apps.best.music.playermusic.data.db.entity.PlaylistEntity
import com.evvirex.apps.best.music.playermusic.data.db.entity.PlaylistTrackEntity
import com.evvirex.apps.best.music.playermusic.data.db.entity.Song
import com.evvirex.apps.best.music.playermusic.ui.common.ItemData
import com.evvirex.apps.best.music.playermusic.ui.common.activity.ItemListActivity
import com.evvirex.apps.best.music.playermusic.ui.common.dialogs.PlaylistDialogFragment
import com.evvirex.apps.best.music.playermusic.ui.common.dialogs.PlaylistFragment
import com.evvirex.apps.best.music.playermusic.ui.common.dialogs.PlaylistSelectionDialog
import com.evvirex.apps.best.music.playermusic.ui.common.dialogs.QueueFragment
import com.evvirex.apps.best.music.playermusic.ui.common.dialogs.QueueMenuDialog
import com.evvirex.apps.best.music.playermusic.ui.common.dialogs.ScanMediaDialog
import com.evvirex.apps.best.music.playermusic.ui.common.dialogs.SongOptionsDialog
import com.evvirex.apps.best.music.playermusic.ui.common.store.MusicLibrary
import com.evvirex.apps.best.music.playermusic.ui.home.activity.HomeActivity
import com.evvirex.apps.best.music.playermusic.ui.home.views
import com.evvirex.apps.best.music.playermusic.ui.settings.activity.SettingsActivity
import com.evvirex.apps.best.music.playermusic.util.AppHelper
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PlaylistAndQueueTest {
    private val app = DeviceMusic.context
    private lateinit var repository: MusicRepository
    private lateinit var songs: List<Song>

    @Before
    fun device() {
        // Each test gets a fresh repository, which every helper below reads and writes.
        repository = DeviceMusic.start()
        // Indices 0, 1 and 2 are Alpha, Beta and Gamma, as the assertions on titles rely on.
        songs = DeviceMusic.library(repository)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Each playlist in the database with its songs' titles. */
    private fun playlists(): Map<String, List<String>> = DeviceMusic.result { done ->
        repository.fetchPlaylists(PlaylistsCallback { all -> done(all.associate { p ->
            p.title to DeviceMusic.result { got -> repository.fetchSongs(p.playlistId, SongsCallback { got(it.map { s -> s.title }.sorted()) }) } }) })
    }

    /** The number of songs each playlist shows on its row. */
    private fun counts() = DeviceMusic.result { done -> repository.fetchPlaylists(PlaylistsCallback { done(it.map { p -> p.pathsCount }) }) }

    /** A playlist the user made earlier, so that the home grid shows its section. */
    private fun saved(id: Long, title: String, vararg songs: Song) {
        // The playlist row is written before its tracks, and each write is awaited, so the home
        // grid sees both once it launches.
        DeviceMusic.result<Unit> { done -> repository.savePlaylistThen(PlaylistEntity(id, title, "0", "0"), DoneCallback { done(Unit) }) }
        // Tracks are linked to the playlist by the song's mediaStoreId; a playlist saved without
        // songs gets no track rows at all.
        if (songs.isNotEmpty()) DeviceMusic.result<Unit> { done -> repository.savePlayTracks(songs.map { PlaylistTrackEntity(id, it.mediaStoreId) }, DoneCallback { done(Unit) }) }
    }

    private fun home(): HomeActivity {
        val home = DeviceMusic.launch().get() as HomeActivity
        // Waits until home has listed its songs section before any test uses the grid.
        DeviceMusic.awaitScreen { DeviceMusic.grid(home).any { it.startsWith("Songs") } }
        return home
    }

    /** The playlists screen, opened from its section of the home grid. */
    private fun playlistScreen(home: HomeActivity): PlaylistFragment {
        DeviceMusic.awaitScreen { DeviceMusic.grid(home).any { it.startsWith("Playlists") } }
        val grid = home.findViewById<RecyclerView>(R.id.rv_list)
        row(grid, DeviceMusic.grid(home).indexOfFirst { it.startsWith("Playlists") }).performClick()
        idle()
        // single() fails if the tap opened no playlists fragment or opened more than one.
        return home.supportFragmentManager.fragments.filterIsInstance<PlaylistFragment>().single()
    }

    private fun list(root: View) = views(root).filterIsInstance<RecyclerView>().first()

    /** The row at [position] brought into view, or null while the list waits to lay out new data. */
    private fun rowOrNull(list: RecyclerView, position: Int): View? {
        list.scrollToPosition(position)
        // Advances the paused looper by 50 ms of fake time, so that the scroll and the layout of
        // new data can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        return list.findViewHolderForAdapterPosition(position)?.itemView
    }

    private fun row(list: RecyclerView, position: Int): View {
        var row: View? = null
        // Polls until the row is laid out; the also block keeps the last non-null row for the
        // return.
        DeviceMusic.awaitUntil { rowOrNull(list, position).also { row = it } != null }
        return row!!
    }

    /** The shown texts of each row of the list under [root]. */
    private fun rows(root: View): List<List<String>> {
        val list = list(root)
        var rows: List<List<String>?> = emptyList()
        DeviceMusic.awaitUntil {
            // A row that is not laid out yet maps to null, which makes the whole pass retry. Only
            // shown texts are kept, so hidden views do not change a row.
            rows = (0 until list.adapter!!.itemCount).map { rowOrNull(list, it)?.let { row -> DeviceMusic.texts(row).filter { v -> v.isShown }.map { v -> v.text.toString() } } }
            null !in rows
        }
        return rows.map { it!! }
    }

    private fun toast() = ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.txt_toast).text.toString()

    private fun click(view: View) {
        view.performClick()
        idle()
    }

    /** Taps [item] of the popup menu that opened last. */
    private fun popup(item: Int) = click(shadowOf(app).latestPopupWindow.contentView.findViewById(item))

    /** Taps the button of the confirm dialog that opened last. */
    private fun confirm(text: Int) {
        // Finds the single shown text of the latest dialog that equals the label; it is null while
        // the dialog is not yet up.
        fun button() = ShadowDialog.getLatestDialog()?.let { DeviceMusic.texts(it.window!!.decorView) }?.singleOrNull { it.text == app.getString(text) }
        DeviceMusic.awaitScreen { button() != null }
        click(button()!!)
    }

    /**
     * Fails if there is not exactly one fragment of type T. The cast lets callers reach dialog,
     * which would throw for a T that is not a DialogFragment.
     */
    private inline fun <reified T> FragmentActivity.dialog() = supportFragmentManager.fragments.filterIsInstance<T>().single() as androidx.fragment.app.DialogFragment

    /** Types [name] into the playlist name dialog and confirms; gives the error the field shows. */
    private fun name(screen: FragmentActivity, name: String?): CharSequence? {
        // Reads the dialog's view each time, so the dialog that is open now is used, even after an
        // earlier confirm.
        val view = screen.dialog<PlaylistDialogFragment>().requireView()
        val field = view.findViewById<TextInputLayout>(R.id.til_edt_input)
        // A null name leaves the text the dialog filled in.
        name?.let { field.editText!!.setText(it) }
        click(view.findViewById(R.id.btn_create))
        // A null error means that the name was accepted.
        return field.error
    }

    @Test
    fun aPlaylistIsCreatedFromThePlusButtonUnderTheNextFreeNameAndOpensInTheItemList() {
        saved(1, "Road", songs[0])
        val home = home()
        val screen = playlistScreen(home).requireView()
        // A playlist row shows its title and then its count, here "1 songs".
        assertEquals(listOf(listOf("Road", "1 songs")), rows(screen))
        click(screen.findViewById(R.id.btn_shuffle))
        // On this screen btn_shuffle is the plus button. Confirming the offered name with no error
        // creates "Playlist - 001", the first name not yet taken.
        assertEquals(null, name(home, null))
        DeviceMusic.awaitScreen { rows(screen).size == 2 }
        assertEquals(app.getString(R.string.success_playlist_created), toast())
        assertEquals(mapOf("Road" to listOf("Alpha"), "Playlist - 001" to emptyList<String>()), playlists())

        click(row(list(screen), rows(screen).indexOfFirst { it[0] == "Road" }))
        DeviceMusic.awaitScreen { shadowOf(home).peekNextStartedActivity() != null }
        val opened = shadowOf(home).nextStartedActivity
        assertEquals(ItemListActivity::class.java.name, opened.component!!.className)
        // The item list is opened with launch_from 5 and the playlist as ItemData, whose itemId is
        // the playlist id 1.
        assertEquals(5, opened.getIntExtra("launch_from", 0))
        assertEquals(listOf("Road", 1L), (opened.getSerializableExtra("data") as ItemData).let { listOf(it.title, it.itemId) })
        // Before opening, the screen loads the playlist's songs into MusicLibrary.searchSongs.
        assertEquals(listOf("Alpha"), MusicLibrary.searchSongs.map { it.title })
    }

    @Test
    fun aTakenNameAndAnEmptyNameAreRefused() {
        saved(1, "Road")
        val home = home()
        click(playlistScreen(home).requireView().findViewById(R.id.btn_shuffle))
        assertEquals(app.getString(R.string.error_this_name_exist_in_list), name(home, "Road"))
        // A name of only spaces counts as empty. After both refusals the dialog stays open and no
        // playlist is added.
        assertEquals(app.getString(R.string.error_empty_field), name(home, "  "))
        assertTrue(home.dialog<PlaylistDialogFragment>().dialog!!.isShowing)
        assertEquals(setOf("Road"), playlists().keys)
    }

    @Test
    fun aPlaylistIsRenamedAndDeletedFromItsRowMenu() {
        saved(1, "Road", songs[0])
        saved(2, "Sea", songs[1])
        val home = home()
        val screen = playlistScreen(home).requireView()
        fun menu(title: String, item: Int) {
            click(row(list(screen), rows(screen).indexOfFirst { it[0] == title }).findViewById(R.id.options))
            popup(item)
        }
        menu("Road", R.id.rename)
        name(home, "Morning")
        // The rename shows up on the list only after the database write, so the test polls the
        // rows.
        DeviceMusic.awaitScreen { rows(screen).any { it[0] == "Morning" } }
        assertEquals(app.getString(R.string.success_playlist_renamed), toast())
        menu("Sea", R.id.remove)
        confirm(android.R.string.yes)
        DeviceMusic.awaitScreen { rows(screen).size == 1 }
        assertEquals(mapOf("Morning" to listOf("Alpha")), playlists())
    }

    @Test
    fun playNextOnAPlaylistWithNothingQueuedQueuesItsSongs() {
        saved(1, "Road", songs[0], songs[1])
        val screen = playlistScreen(home()).requireView()
        // Empties the queue and resets the index, so that play next runs with nothing queued.
        MusicLibrary.playQueue.clear()
        MusicLibrary.currentIndex = 0
        click(row(list(screen), 0).findViewById(R.id.options))
        popup(R.id.play_next)
        DeviceMusic.awaitUntil { MusicLibrary.playQueue.isNotEmpty() }
        // With nothing queued, play next adds the playlist's songs in order instead of inserting
        // them after a current song.
        assertEquals(listOf("Alpha", "Beta"), MusicLibrary.playQueue.map { it.title })
    }

    /** The item list of playlist [id], opened with what the playlists screen hands it (the first test checks that). */
    private fun itemList(id: Long, title: String): ItemListActivity {
        // Fills searchSongs and playlists the way the playlists screen does before it opens the
        // item list; the item list reads both.
        MusicLibrary.searchSongs.clear()
        MusicLibrary.searchSongs.addAll(DeviceMusic.result { done -> repository.fetchSongs(id, SongsCallback { done(it) }) })
        MusicLibrary.playlists.clear()
        MusicLibrary.playlists.addAll(DeviceMusic.result { done -> repository.fetchPlaylists(PlaylistsCallback { done(it) }) })
        val intent = Intent(app, ItemListActivity::class.java).putExtra("launch_from", 5).putExtra("data", ItemData(title, "", 5, id))
        return Robolectric.buildActivity(ItemListActivity::class.java, intent).setup().get()
    }

    @Test
    fun theItemListOfAPlaylistRemovesASongThenRenamesAndDeletesThePlaylist() {
        saved(1, "Road", songs[0], songs[1])
        val screen = itemList(1, "Road")
        val tracks = list(screen.window.decorView)
        assertEquals(listOf("Alpha", "Beta"), (0 until tracks.adapter!!.itemCount).map { DeviceMusic.texts(row(tracks, it))[0].text.toString() })
        // A long press on a track opens its popup; performLongClick must report that it was
        // handled.
        assertTrue(row(tracks, 0).performLongClick())
        popup(R.id.delete)
        DeviceMusic.awaitScreen { tracks.adapter!!.itemCount == 1 }
        assertEquals(mapOf("Road" to listOf("Beta")), playlists())
        // The stored count of the playlist is updated after the track removal, so it is polled
        // until it reads 1.
        DeviceMusic.awaitScreen { counts() == listOf(1) }

        click(screen.findViewById(R.id.option))
        popup(R.id.rename)
        name(screen, "Morning")
        DeviceMusic.awaitScreen { playlists().keys == setOf("Morning") }
        // The renamed title must also be shown on the open screen.
        assertTrue(DeviceMusic.texts(screen.window.decorView).any { it.text == "Morning" })
        click(screen.findViewById(R.id.option))
        popup(R.id.play)
        // Play queues only the song that is left in the playlist.
        DeviceMusic.awaitScreen { MusicLibrary.playQueue.map { it.title } == listOf("Beta") }

        click(screen.findViewById(R.id.option))
        popup(R.id.remove)
        confirm(android.R.string.yes)
        // Removing the playlist whose list is shown finishes the activity, and the database is
        // left with no playlists.
        DeviceMusic.awaitScreen { screen.isFinishing }
        assertEquals(emptyMap<String, List<String>>(), playlists())
        assertEquals(app.getString(R.string.msg_playlist_deleted), toast())
    }

    @Test
    fun deletingThePlaylistShownWhileAnotherStaysClosesItsScreen() {
        saved(1, "Road", songs[0])
        saved(2, "Evening", songs[1])
        val screen = itemList(1, "Road")
        click(screen.findViewById(R.id.option))
        popup(R.id.remove)
        confirm(android.R.string.yes)
        DeviceMusic.awaitScreen { screen.isFinishing }
        // Only the deleted playlist goes; Evening stays.
        assertEquals(setOf("Evening"), playlists().keys)
    }

    /** The default now-playing screen over a queue of the three songs, Beta current. */
    private fun player(): FragmentActivity {
        MusicLibrary.playlists.clear()
        // Loads playlists into MusicLibrary first, because the player's sheet offers them as
        // choices.
        MusicLibrary.playlists.addAll(DeviceMusic.result { done -> repository.fetchPlaylists(PlaylistsCallback { done(it) }) })
        MusicLibrary.playQueue.addAll(songs)
        MusicLibrary.currentIndex = 1
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // AppHelper.playTracks only starts an activity on the host. Its intent names the player
        // class, which is then built by reflection with that same intent.
        AppHelper.playTracks(host, 2, 0, ArrayList(songs))
        val intent = shadowOf(host).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<FragmentActivity>, intent).setup().get().also { idle() }
    }

    @Test
    fun theCurrentSongsSheetAddsItToAChosenPlaylist() {
        saved(1, "Road", songs[0])
        saved(2, "Sea")
        val screen = player()
        click(screen.findViewById(R.id.moreOption))
        click(screen.dialog<SongOptionsDialog>().dialog!!.findViewById(R.id.llPlaylist))
        // The selection dialog opens over the player after the song options sheet.
        val choice = screen.dialog<PlaylistSelectionDialog>().requireView()
        DeviceMusic.awaitScreen { list(choice).adapter?.itemCount == 2 }
        click(DeviceMusic.texts(list(choice)).single { it.text == "Sea" })
        // The song added is the current one, Beta, and the toast confirms it.
        DeviceMusic.awaitScreen { playlists()["Sea"] == listOf("Beta") }
        assertEquals(app.getString(R.string.success_playlist_added), toast())
    }

    /** The queue screen over a queue of the three songs with Beta current, opened from the home mini player. */
    private fun queue(): Pair<HomeActivity, View> {
        val home = home()
        MusicLibrary.playQueue.addAll(songs)
        MusicLibrary.currentIndex = 1
        click(home.findViewById(R.id.queue))
        val queue = home.supportFragmentManager.fragments.filterIsInstance<QueueFragment>().single().requireView()
        // Clears the service starts made so far, so that a test reads only the starts its own taps
        // produce.
        shadowOf(app).clearStartedServices()
        return home to queue
    }

    private fun queued() = MusicLibrary.playQueue.map { it.title }

    /** On a screen tall enough for the three rows: a drag held past the list's edge scrolls on every frame. */
    @Test @Config(qualifiers = "h740dp")
    fun theQueueIsReorderedByDraggingAHandleAndTheCurrentSongFollows() {
        val (_, queue) = queue()
        val list = list(queue)
        val first = row(list, 0)
        val handle = first.findViewById<View>(R.id.drag)
        fun at(action: Int, y: Float) = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, handle.left + 1f, y, 0)
        // The touch lands 1 px inside the drag handle of row 0, in the list's coordinates.
        val y = first.top + handle.top + 1f
        list.dispatchTouchEvent(at(MotionEvent.ACTION_DOWN, y))
        // Eight moves of a quarter row height each carry the finger two rows down, with the looper
        // run after each frame.
        for (step in 1..8) {
            list.dispatchTouchEvent(at(MotionEvent.ACTION_MOVE, y + step * first.height / 4f))
            idle()
        }
        list.dispatchTouchEvent(at(MotionEvent.ACTION_UP, y + 2 * first.height))
        idle()
        assertEquals(listOf("Beta", "Alpha", "Gamma"), queued())
        // Beta was current at index 1 and is now at index 0, so the current index follows the song
        // and not the position.
        assertEquals(0, MusicLibrary.currentIndex)
    }

    @Test
    fun aQueueRowPlaysMovesToPlayNextOrIsRemoved() {
        val (_, queue) = queue()
        val list = list(queue)
        click(row(list, 2))
        // A tap on row 2 makes it current and starts the service with ACTION_INIT.
        assertEquals(listOf(2, "ACTION_INIT"), listOf(MusicLibrary.currentIndex, shadowOf(app).nextStartedService.action))
        MusicLibrary.currentIndex = 0
        click(row(list, 2).findViewById(R.id.options))
        popup(R.id.play_next)
        // With Alpha current at 0, play next moves Gamma from the end to index 1.
        assertEquals(listOf("Alpha", "Gamma", "Beta"), queued())
        click(row(list, 1).findViewById(R.id.options))
        popup(R.id.remove)
        // Removing Gamma, now at row 1, leaves Alpha and Beta, both in the queue and on screen.
        assertEquals(listOf("Alpha", "Beta"), queued())
        assertEquals(listOf("Alpha", "Beta"), rows(queue).map { it[0] })
    }

    @Test
    fun anEarlierSongPlaysNextAndTheCurrentOneStaysCurrent() {
        val (_, queue) = queue()
        MusicLibrary.currentIndex = 2
        click(row(list(queue), 0).findViewById(R.id.options))
        popup(R.id.play_next)
        assertEquals(listOf("Beta", "Gamma", "Alpha"), queued())
        // Gamma is current at 2. Moving Alpha after it shifts Gamma to index 1, and the index
        // follows Gamma.
        assertEquals(1, MusicLibrary.currentIndex)
    }

    @Test
    fun theMiniPlayersMenuRemovesTheCurrentSongAndTheNextPlays() {
        val (_, queue) = queue()
        // The R.id.queue button inside the queue screen opens the popup for the current song.
        click(queue.findViewById(R.id.queue))
        popup(R.id.remove)
        assertEquals(listOf("Alpha", "Gamma"), queued())
        // Removing the current Beta makes Gamma, now at index 1, current and starts it.
        assertEquals(listOf(1, "ACTION_INIT"), listOf(MusicLibrary.currentIndex, shadowOf(app).nextStartedService.action))
    }

    @Test
    fun theQueueMenuSavesTheQueueAsANewPlaylistThenClearsIt() {
        val (home, queue) = queue()
        click(queue.findViewById(R.id.moreOption))
        click(home.dialog<QueueMenuDialog>().dialog!!.findViewById(R.id.ll_save_queue))
        name(home, "Evening")
        DeviceMusic.awaitScreen { playlists().isNotEmpty() }
        // Saving the queue stores all three songs under the new name.
        assertEquals(mapOf("Evening" to listOf("Alpha", "Beta", "Gamma")), playlists())
        assertEquals(app.getString(R.string.success_playlist_added), toast())

        click(queue.findViewById(R.id.moreOption))
        click(home.dialog<QueueMenuDialog>().dialog!!.findViewById(R.id.ll_clear_queue))
        assertEquals(emptyList<String>(), queued())
        // Clearing the queue stops the service with DESTROY_MUSIC and closes the queue screen.
        assertEquals("DESTROY_MUSIC", shadowOf(app).nextStartedService.action)
        assertTrue(home.supportFragmentManager.fragments.none { it is QueueFragment })
    }

    @Test
    @Config(shadows = [MediaScanner::class])
    fun aRescanFromTheSettingsFindsANewFile() {
        // Delta is added after setup, so only a rescan can bring it into MusicLibrary.
        DeviceMusic.song("Delta", "Dora", "Third", "Pop")
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, Intent(app, SettingsActivity::class.java)).setup().get()
        click(settings.findViewById(R.id.llRescan))
        confirm(android.R.string.ok)
        val scan = settings.dialog<ScanMediaDialog>()
        // The scan dialog removes itself when the scan ends, so the test waits for that before
        // checking the toast.
        DeviceMusic.awaitScreen { !scan.isAdded }
        assertEquals(app.getString(R.string.alert_media_scan_success), toast())
        // Titles are sorted because the order of the scan's results is not asserted.
        assertEquals(listOf("Alpha", "Beta", "Delta", "Gamma"), MusicLibrary.songs.map { it.title }.sorted())
    }
}
