/*
 * Drives the library screens of the home activity end to end under Robolectric, over a device
 * holding three songs: Alpha and Beta by Ann on album First (Rock), and Gamma by Cleo on album
 * Second (Jazz). Each test opens a section of the home grid, taps rows, menus and popups through
 * the small helpers below, and then checks the visible rows, the started service or activity
 * intents, toasts, or the shared play queue in MusicLibrary. Because the main looper only runs
 * when told to, most taps are followed by idle(), and work that finishes in the background is
 * polled with DeviceMusic.awaitUntil or awaitScreen. The shared music service is created only by
 * play() and destroyed after each test.
 */
package com.evvirex.apps.best.music.playermusic.ui.library

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.data.DeviceMusic
import com.evvirex.apps.best.music.playermusic.data.db.MusicRepository.FavoriteCallback
import com.evvirex.apps.best.music.playermusic.data.db.entity.Song
import com.evvirex.apps.best.music.playermusic.ui.common.activity.DefaultSongActivity
import com.evvirex.apps.best.music.playermusic.ui.common.activity.EditInfoActivity
import com.evvirex.apps.best.music.playermusic.ui.common.activity.ItemListActivity
import com.evvirex.apps.best.music.playermusic.ui.common.dialogs.PlaylistDialogFragment
import com.evvirex.apps.best.music.playermusic.ui.common.dialogs.TrackListFragment
import com.evvirex.apps.best.music.playermusic.ui.common.store.MusicLibrary
import com.evvirex.apps.best.music.playermusic.ui.custom.scrollView.CarouselView
import com.evvirex.apps.best.music.playermusic.ui.home.activity.HomeActivity
import com.evvirex.apps.best.music.playermusic.ui.home.texts
import com.evvirex.apps.best.music.playermusic.ui.home.views
import com.evvirex.apps.best.music.playermusic.ui.service.MusicService
import com.evvirex.apps.best.music.playermusic.ui.trim.TrimFragment2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.io.File
import com.evvirex.apps.best.music.playermusic.util.MusicLibrary as Device

@RunWith(RobolectricTestRunner::class)
class LibraryScreensTest {
    /**
     * Every test starts its service and activity intents from this context, so the shadow's queues
     * of started intents are read through it.
     */
    private val app = DeviceMusic.context
    /**
     * Kept so that a test can pause and resume the whole home screen, which makes home read its
     * sections again.
     */
    private lateinit var screen: ActivityController<Activity>
    private lateinit var home: HomeActivity
    /**
     * Null until play() first hands the service a command; play() reuses it afterwards so that
     * later songs go to the same instance.
     */
    private var service: ServiceController<MusicService>? = null

    @Before
    fun device() {
        // The three songs are set up before launch; their last numbers order them by duration,
        // which puts Beta (1) first, then Gamma (2), then Alpha (3).
        DeviceMusic.start()
        DeviceMusic.song("Alpha", "Ann", "First", "Rock", 3)
        DeviceMusic.song("Beta", "Ann", "First", "Rock", 1)
        DeviceMusic.song("Gamma", "Cleo", "Second", "Jazz", 2)
        screen = DeviceMusic.launch()
        home = screen.get() as HomeActivity
        // Every test assumes that the home grid is fully built, so setup waits until all five
        // sections are listed.
        DeviceMusic.awaitScreen { DeviceMusic.grid(home).size == 5 }
    }

    @After
    fun stop() {
        // Runs only when a test called play(); the other tests leave the service null.
        service?.destroy()
    }

    /**
     * Runs the tasks queued on the paused main looper, such as fragment transactions and popups
     * that a click has posted.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Fails at once with a null error if the content container holds no fragment.
     */
    private fun top(): Fragment = home.supportFragmentManager.findFragmentById(android.R.id.content)!!

    /** Opens the home grid's section [name] and returns the screen it shows. */
    private fun open(name: String): Fragment {
        val grid = home.findViewById<RecyclerView>(R.id.rv_list)
        // Grid entries read like "Recently played: 2 Songs", so the name followed by a colon picks
        // out exactly one section.
        DeviceMusic.row(grid, DeviceMusic.grid(home).indexOfFirst { it.startsWith("$name:") }).performClick()
        idle()
        return top()
    }

    /**
     * views lists a parent before its children, so this is the outermost list, taken in
     * depth-first order.
     */
    private fun list(root: View) = views(root).filterIsInstance<RecyclerView>().first()

    /** The first text of each row of [list]. */
    private fun rows(list: RecyclerView) = (0 until list.adapter!!.itemCount).map { DeviceMusic.texts(DeviceMusic.row(list, it))[0].text.toString() }

    /** The window shown last: a popup menu or a dialog. */
    private fun window(): View {
        // WindowManagerGlobal is a hidden framework class, so it is reached through reflection;
        // popups and dialogs add their root view to its mViews list.
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        // The view added last is the newest window, which is the one a click has just opened.
        return ReflectionHelpers.getField<List<View>>(global, "mViews").last()
    }

    private fun click(root: View, text: Int) {
        // Matches both the string resource and isShown, so that a hidden view with the same label
        // is skipped; throws if no shown view matches.
        DeviceMusic.texts(root).first { it.text == app.getString(text) && it.isShown }.performClick()
        idle()
    }

    /** Opens the menu of [row] and taps its entry [text]. */
    private fun menu(list: RecyclerView, row: Int, text: Int, menuId: Int = R.id.options) {
        DeviceMusic.row(list, row).findViewById<View>(menuId).performClick()
        idle()
        click(window(), text)
    }

    private fun search(screen: Fragment, text: String) {
        // The search button is looked up with a null-safe call, so a screen that already shows its
        // field just gets the text.
        screen.view!!.findViewById<View>(R.id.search)?.performClick()
        views(screen.view!!).filterIsInstance<EditText>().first().setText(text)
        idle()
    }

    private fun titles(songs: List<Song>) = songs.map { it.title }

    /**
     * Robolectric removes the intent it returns, so each call sees only starts that have not been
     * read yet, and it gives null when none remain.
     */
    private fun nextService(): Intent? = shadowOf(app).nextStartedService

    private fun nextActivity(): Intent = shadowOf(home).nextStartedActivity

    /**
     * The toasts use a custom layout, so the text is read from its txt_toast view and not from the
     * toast's message.
     */
    private fun toast() = ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.txt_toast).text.toString()

    /** The item list [intent] opens, as the system starts it. */
    private fun itemList(intent: Intent): ItemListActivity {
        // Checks the target class before building the activity, because the intent is then handed
        // to Robolectric as if the system had started it.
        assertEquals(ItemListActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(ItemListActivity::class.java, intent).setup().get()
    }

    @Test
    fun songsListShowsTheSongsAndATapPlaysTheListFromThatRow() {
        val screen = open("Songs")
        // The first entry of song_type must be one of the texts shown on the screen.
        assertTrue(app.resources.getStringArray(R.array.song_type)[0] in texts(screen.view!!))
        val list = list(screen.view!!)
        assertEquals(listOf("Alpha", "Beta", "Gamma"), rows(list))
        // Tapping Beta, at row 1, queues the whole list and sets the current index to 1 instead of
        // queuing Beta alone.
        DeviceMusic.row(list, 1).performClick()
        val service = nextService()!!
        assertEquals(listOf(MusicService::class.java.name, "ACTION_INIT"), listOf(service.component!!.className, service.action))
        assertEquals(listOf("Alpha", "Beta", "Gamma"), titles(MusicLibrary.playQueue))
        assertEquals(1, MusicLibrary.currentIndex)
    }

    @Test
    fun songsListSortsByEachKeyItOffers() {
        val screen = open("Songs")
        // The sort popup stays open while its keys are clicked, so one popup view serves for the
        // whole test.
        screen.view!!.findViewById<View>(R.id.sort).performClick()
        idle()
        val popup = window()
        val list = list(screen.view!!)
        click(popup, R.string.lbl_duration)
        // Sorting by duration ascending gives Beta (1), Gamma (2), Alpha (3).
        assertEquals(listOf("Beta", "Gamma", "Alpha"), rows(list))
        popup.findViewById<View>(R.id.checkbox).performClick()
        // The checkbox turns the order to descending, which reverses the duration order.
        assertEquals(listOf("Alpha", "Gamma", "Beta"), rows(list))
        click(popup, R.string.lbl_artist)
        // Sorting stays descending, so the artist Cleo comes before Ann and Gamma leads; the same
        // holds for album Second over First.
        assertEquals("Gamma", rows(list)[0])
        click(popup, R.string.lbl_album)
        assertEquals("Gamma", rows(list)[0])
        click(popup, R.string.lbl_title)
        assertEquals(listOf("Gamma", "Beta", "Alpha"), rows(list))
    }

    @Test
    fun songsListSearchFindsByTitleAndBackLeavesTheSearchFirst() {
        val screen = open("Songs")
        // "amm" is found only inside Gamma.
        search(screen, "amm")
        assertEquals(listOf("Gamma"), rows(list(screen.view!!)))
        // The first back press only clears the search and keeps the screen on top; the second one
        // removes the fragment.
        screen.view!!.findViewById<View>(R.id.iv_back).performClick()
        assertEquals(listOf("Alpha", "Beta", "Gamma"), rows(list(screen.view!!)))
        assertTrue(top() === screen)
        screen.view!!.findViewById<View>(R.id.iv_back).performClick()
        assertFalse(screen.isAdded)
    }

    @Test
    fun songRowMenuQueuesEditsTrimsAndOpensTheAlbumAndArtist() {
        val screen = open("Songs")
        val list = list(screen.view!!)
        DeviceMusic.row(list, 2).performClick()
        // Drains the service start that the tap produced, so it does not count in later checks.
        nextService()
        menu(list, 0, R.string.lbl_play_next)
        menu(list, 1, R.string.lbl_add_to_queue)
        // The queue starts as Alpha, Beta, Gamma with Gamma current. Play next on Alpha adds it
        // after Gamma at the end, and add to queue on Beta then appends Beta.
        assertEquals(listOf("Alpha", "Beta", "Gamma", "Alpha", "Beta"), titles(MusicLibrary.playQueue))

        menu(list, 0, R.string.lbl_edit_info)
        val edit = nextActivity()
        assertEquals(EditInfoActivity::class.java.name, edit.component!!.className)
        // The song goes to the edit screen as the serializable "data" extra.
        assertEquals("Alpha", (edit.getSerializableExtra("data") as Song).title)

        menu(list, 2, R.string.lbl_go_to_album)
        // Go to album opens its activity only later, so the test waits for the start intent before
        // reading it.
        DeviceMusic.awaitUntil { shadowOf(home).peekNextStartedActivity() != null }
        val album = itemList(nextActivity())
        assertEquals(listOf("Gamma"), rows(list(album.window.decorView)))

        menu(list, 0, R.string.lbl_go_to_artist)
        // Go to artist shows a fragment inside home, not an activity: Ann's albums, which here is
        // only First.
        val artist = top() as TrackListFragment
        assertEquals(listOf("First"), rows(list(artist.view!!)))
        // Pops the artist screen so that the songs list is the top fragment again for the trim
        // step.
        home.supportFragmentManager.popBackStackImmediate()

        menu(list, 1, R.string.lbl_trim)
        assertTrue(top() is TrimFragment2)
        // Trim gets the song in its fragment arguments under "data"; row 1 is Beta.
        assertEquals("Beta", (top().arguments!!.getSerializable("data") as Song).title)
    }

    @Test
    fun albumsListOpensAnAlbumWithItsSongs() {
        val list = list(open("Albums").view!!)
        assertEquals(listOf("First", "Second"), rows(list))
        DeviceMusic.row(list, 0).performClick()
        DeviceMusic.awaitUntil { shadowOf(home).peekNextStartedActivity() != null }
        val album = itemList(nextActivity())
        // The album First holds Ann's two songs.
        assertEquals(listOf("Alpha", "Beta"), rows(list(album.window.decorView)))
    }

    @Test
    fun artistsListOpensAnArtistsAlbumsWhoseShuffleTakesTheArtistsSongs() {
        val list = list(open("Artists").view!!)
        assertEquals(listOf("Ann", "Cleo"), rows(list))
        DeviceMusic.row(list, 0).performClick()
        idle()
        val albums = top() as TrackListFragment
        assertEquals(listOf("First"), rows(list(albums.view!!)))
        albums.view!!.findViewById<View>(R.id.btn_shuffle).performClick()
        // Shuffle fills the queue in the background and in random order, so the test waits and
        // then compares sorted titles.
        DeviceMusic.awaitUntil { MusicLibrary.playQueue.isNotEmpty() }
        assertEquals(listOf("Alpha", "Beta"), titles(MusicLibrary.playQueue).sorted())
    }

    @Test
    fun genresListSortsByTrackCountAndOpensAGenreWithItsSongs() {
        val screen = open("Genres")
        val list = list(screen.view!!)
        // Rock holds two songs and Jazz one. Toggling cb_ascending puts Rock before Jazz, and row
        // 0 is then Rock.
        assertEquals(listOf("Jazz", "Rock"), rows(list))
        screen.view!!.findViewById<View>(R.id.sort).performClick()
        idle()
        window().findViewById<View>(R.id.cb_ascending).performClick()
        assertEquals(listOf("Rock", "Jazz"), rows(list))
        DeviceMusic.row(list, 0).performClick()
        DeviceMusic.awaitUntil { shadowOf(home).peekNextStartedActivity() != null }
        val genre = itemList(nextActivity())
        assertEquals(listOf("Alpha", "Beta"), rows(list(genre.window.decorView)))
        // The genre's option menu offers Play, which queues the genre's songs in list order.
        genre.findViewById<View>(R.id.option).performClick()
        idle()
        click(window(), R.string.lbl_play)
        DeviceMusic.awaitUntil { MusicLibrary.playQueue.isNotEmpty() }
        assertEquals(listOf("Alpha", "Beta"), titles(MusicLibrary.playQueue))
    }

    @Test
    fun searchFindsASongByTitleAndPlaysItAlone() {
        home.findViewById<View>(R.id.search).performClick()
        idle()
        // The search button of home opens the search screen as the new top fragment.
        val screen = top()
        search(screen, "Beta")
        val list = list(screen.view!!)
        assertEquals(listOf("Beta"), rows(list))
        DeviceMusic.row(list, 0).performClick()
        assertEquals("ACTION_INIT", nextService()!!.action)
        // A tap on a search result plays only that song, unlike a tap in a song list, which queues
        // the whole list.
        assertEquals(listOf("Beta"), titles(MusicLibrary.playQueue))
    }

    @Test
    fun songsShuffleQueuesTheListAndAnEmptyListRefuses() {
        val screen = open("Songs")
        screen.view!!.findViewById<View>(R.id.btn_shuffle).performClick()
        // This consumes the shuffle's start, so the null check at the end sees only the second
        // shuffle.
        assertEquals("ACTION_INIT", nextService()!!.action)
        assertEquals(listOf("Alpha", "Beta", "Gamma"), titles(MusicLibrary.playQueue).sorted())
        // No title contains "none", so the list is empty and shuffle must refuse with a toast
        // instead of starting the service.
        search(screen, "none")
        screen.view!!.findViewById<View>(R.id.btn_shuffle).performClick()
        assertEquals(app.getString(R.string.error_empty_tracks), toast())
        assertEquals(null, nextService())
    }

    @Test
    fun songRowMenuSharesSetsTheRingtoneAddsToANewPlaylistAndDeletesAfterConfirming() {
        val screen = open("Songs")
        val list = list(screen.view!!)
        menu(list, 0, R.string.lbl_add_to_playlist)
        // Add to playlist opens the playlist dialog, found by its fragment tag.
        assertTrue(screen.fragmentManager!!.findFragmentByTag("PlaylistDialogFragment") is PlaylistDialogFragment)
        menu(list, 2, R.string.lbl_set_as_ringtone)
        // Setting the ringtone needs the OK of a confirm dialog before the success toast appears.
        click(window(), android.R.string.ok)
        assertEquals(app.getString(R.string.txt_ringtone_set_success), toast())
        menu(list, 1, R.string.lbl_share)
        // Share starts a chooser, and the send intent itself is wrapped in the chooser's
        // EXTRA_INTENT.
        val share = nextActivity().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        // The path that Beta has under the external storage's Music folder; after the confirmed
        // delete it must not exist.
        val beta = File(Environment.getExternalStorageDirectory(), "Music/Beta.wav")
        menu(list, 1, R.string.lbl_delete)
        click(window(), android.R.string.ok)
        assertFalse(beta.exists())
        // The list drops the deleted row at once, leaving Alpha and Gamma.
        assertEquals(listOf("Alpha", "Gamma"), rows(list))
    }

    @Test
    fun playNextAndAddToQueueLeaveAnEmptyQueueEmpty() {
        val list = list(open("Songs").view!!)
        // Nothing is playing in this test, so neither action adds anything to the queue.
        menu(list, 0, R.string.lbl_play_next)
        menu(list, 0, R.string.lbl_add_to_queue)
        assertEquals(emptyList<String>(), titles(MusicLibrary.playQueue))
    }

    @Test
    fun albumMenuPlaysQueuesAndOpensTheArtist() {
        val screen = open("Albums")
        val list = list(screen.view!!)
        // Playing album Second, at row 1, queues only Gamma.
        menu(list, 1, R.string.lbl_play, R.id.more)
        DeviceMusic.awaitUntil { MusicLibrary.playQueue.isNotEmpty() }
        assertEquals("ACTION_INIT", nextService()!!.action)
        menu(list, 0, R.string.lbl_play_next, R.id.more)
        // Play next on First puts Alpha and Beta after the current Gamma, which makes three; add
        // to queue on Second then appends Gamma, which makes four.
        DeviceMusic.awaitUntil { MusicLibrary.playQueue.size == 3 }
        menu(list, 1, R.string.lbl_add_to_queue, R.id.more)
        DeviceMusic.awaitUntil { MusicLibrary.playQueue.size == 4 }
        assertEquals(listOf("Gamma", "Alpha", "Beta", "Gamma"), titles(MusicLibrary.playQueue))
        menu(list, 0, R.string.lbl_edit_album, R.id.more)
        DeviceMusic.awaitUntil { shadowOf(home).peekNextStartedActivity() != null }
        // Edit album starts its screen with launch_from set to 1.
        assertEquals(1, nextActivity().getIntExtra("launch_from", 0))
        menu(list, 1, R.string.lbl_go_to_artist, R.id.more)
        // Go to artist from Second shows Cleo's albums, which is only Second.
        assertEquals(listOf("Second"), rows(list((top() as TrackListFragment).view!!)))
    }

    @Test
    fun albumsSortBySongCountAndSearchByName() {
        val screen = open("Albums")
        val list = list(screen.view!!)
        screen.view!!.findViewById<View>(R.id.sort).performClick()
        idle()
        click(window(), R.string.lbl_songs)
        // Toggling rl_checkbox while sorting by song count puts First (2 songs) before Second (1).
        window().findViewById<View>(R.id.rl_checkbox).performClick()
        assertEquals(listOf("First", "Second"), rows(list))
        // "sec" finds "Second" even though the case differs.
        search(screen, "sec")
        assertEquals(listOf("Second"), rows(list))
    }

    @Test
    fun artistMenuPlaysTheArtistsSongsAndSortsByTrackCount() {
        val screen = open("Artists")
        val list = list(screen.view!!)
        menu(list, 0, R.string.lbl_play)
        DeviceMusic.awaitUntil { MusicLibrary.playQueue.isNotEmpty() }
        // The artist's songs are queued in random order, so the titles are compared sorted.
        assertEquals(listOf("Alpha", "Beta"), titles(MusicLibrary.playQueue).sorted())
        screen.view!!.findViewById<View>(R.id.sort).performClick()
        idle()
        click(window(), R.string.lbl_artist_tracks)
        // Sorting by track count puts Cleo (1 song) before Ann (2 songs).
        assertEquals(listOf("Cleo", "Ann"), rows(list))
        // "an" finds Ann but not Cleo, so this also shows that the search ignores case.
        search(screen, "an")
        assertEquals(listOf("Ann"), rows(list))
    }

    @Test
    fun backFromAGenreSearchShowsEveryGenreAgain() {
        val screen = open("Genres")
        search(screen, "ja")
        screen.view!!.findViewById<View>(R.id.iv_back).performClick()
        idle()
        assertEquals(listOf("Jazz", "Rock"), rows(list(screen.view!!)))
    }

    @Test
    fun artistsOpenedASecondTimeListEachArtistOnce() {
        open("Artists")
        // Returning to home and opening the section again must not list the artists twice.
        home.supportFragmentManager.popBackStackImmediate()
        assertEquals(listOf("Ann", "Cleo"), rows(list(open("Artists").view!!)))
    }

    @Test
    fun genreMenuPlaysAndQueuesTheGenre() {
        val list = list(open("Genres").view!!)
        // The two genres may appear in either order, so the Jazz row is looked up; 1 - jazz is
        // then the other row, Rock.
        val jazz = rows(list).indexOf("Jazz")
        menu(list, jazz, R.string.lbl_play)
        DeviceMusic.awaitUntil { MusicLibrary.playQueue.isNotEmpty() }
        assertEquals("ACTION_INIT", nextService()!!.action)
        // Starting from the Jazz queue [Gamma], add to queue appends Alpha and Beta, which makes
        // three.
        menu(list, 1 - jazz, R.string.lbl_add_to_queue)
        DeviceMusic.awaitUntil { MusicLibrary.playQueue.size == 3 }
        // Play next inserts Rock's songs after the current Gamma at index 0, which gives five
        // songs.
        menu(list, 1 - jazz, R.string.lbl_play_next)
        DeviceMusic.awaitUntil { MusicLibrary.playQueue.size == 5 }
        assertEquals(listOf("Gamma", "Alpha", "Beta", "Alpha", "Beta"), titles(MusicLibrary.playQueue))
    }

    @Test
    fun searchFindsAlbumsAndArtistsAndOpensThem() {
        home.findViewById<View>(R.id.search).performClick()
        idle()
        val screen = top()
        // "Second" finds the album first, and its item list holds Gamma.
        search(screen, "Second")
        DeviceMusic.row(list(screen.view!!), 0).performClick()
        DeviceMusic.awaitUntil { shadowOf(home).peekNextStartedActivity() != null }
        assertEquals(listOf("Gamma"), rows(list(itemList(nextActivity()).window.decorView)))
        // "Cleo" puts the artist first, and opening it shows her albums inside home.
        search(screen, "Cleo")
        DeviceMusic.row(list(screen.view!!), 0).performClick()
        idle()
        assertEquals(listOf("Second"), rows(list((top() as TrackListFragment).view!!)))
    }

    @Test
    fun itemListPlaysShufflesAndQueuesItsSongs() {
        DeviceMusic.row(list(open("Albums").view!!), 0).performClick()
        DeviceMusic.awaitUntil { shadowOf(home).peekNextStartedActivity() != null }
        val album = itemList(nextActivity())
        val list = list(album.window.decorView)
        DeviceMusic.row(list, 1).performClick()
        // A tap on Beta, at row 1, queues the album's list with Beta current.
        assertEquals(listOf("Alpha", "Beta"), titles(MusicLibrary.playQueue))
        assertEquals(1, MusicLibrary.currentIndex)
        album.findViewById<View>(R.id.rlShuffle).performClick()
        assertEquals(listOf("Alpha", "Beta"), titles(MusicLibrary.playQueue).sorted())
        album.findViewById<View>(R.id.option).performClick()
        idle()
        click(window(), R.string.lbl_add_to_queue)
        // Add to queue appends both songs to the queue of two.
        DeviceMusic.awaitUntil { MusicLibrary.playQueue.size == 4 }
        album.findViewById<View>(R.id.option).performClick()
        idle()
        click(window(), R.string.lbl_play)
        // Play replaces the queue with the album's two songs.
        DeviceMusic.awaitUntil { MusicLibrary.playQueue.size == 2 }
        album.findViewById<View>(R.id.option).performClick()
        idle()
        click(window(), R.string.lbl_play_next)
        DeviceMusic.awaitUntil { MusicLibrary.playQueue.size == 4 }
        // Play next inserts Alpha and Beta after the current first entry.
        assertEquals(listOf("Alpha", "Alpha", "Beta", "Beta"), titles(MusicLibrary.playQueue))
        menu(list, 1, R.string.lbl_play_next)
        // Play next from a row's menu puts Beta right after the current first Alpha.
        assertEquals(listOf("Alpha", "Beta", "Alpha", "Beta", "Beta"), titles(MusicLibrary.playQueue))
    }

    @Test
    fun anAlbumWhoseSongsAreGoneIsNotPlayed() {
        val list = list(open("Albums").view!!)
        // The song is deleted from the device after the albums list was built, so the row for
        // Second is still shown but has no songs left.
        Device.deleteSong(MusicLibrary.songs.first { it.title == "Gamma" }, app)
        menu(list, 1, R.string.lbl_play, R.id.more)
        DeviceMusic.awaitUntil { ShadowToast.getLatestToast() != null }
        assertEquals(app.getString(R.string.error_empty_tracks), toast())
        assertEquals(null, nextService())
    }

    /** Hands the command a list sent to the music service as Android does, until the service has played the song. */
    private fun play() {
        // Creates the service only once. startCommand passes flags 0 and start id 1 with the
        // intent the list just sent, and nextService() must hold such an intent.
        service = (service ?: Robolectric.buildService(MusicService::class.java).create()).withIntent(nextService()!!).startCommand(0, 1)
        // Playback is taken as done once the current queue entry's path appears among the recent
        // songs.
        DeviceMusic.awaitUntil { MusicLibrary.recentSongs.any { it.path == MusicLibrary.playQueue[MusicLibrary.currentIndex].path } }
    }

    @Test
    fun playedSongsShowInRecentlyPlayedWhoseTapPlaysFromThatRow() {
        val songs = list(open("Songs").view!!)
        DeviceMusic.row(songs, 2).performClick()
        // Gamma is played first and Alpha second, so both are recorded as recent.
        play()
        DeviceMusic.row(songs, 0).performClick()
        play()
        home.supportFragmentManager.popBackStackImmediate()
        // The grid entry counts the songs played, so it is polled until it reads two.
        DeviceMusic.awaitScreen { DeviceMusic.grid(home).any { it == "Recently played: 2 Songs" } }
        // sorted by title, as every song list opens
        val list = list(open("Recently played").view!!)
        assertEquals(listOf("Alpha", "Gamma"), rows(list))
        DeviceMusic.row(list, 1).performClick()
        assertEquals("ACTION_INIT", nextService()!!.action)
        // A tap on Gamma, at row 1, queues the recent list with Gamma current.
        assertEquals(listOf("Alpha", "Gamma"), titles(MusicLibrary.playQueue))
        assertEquals(1, MusicLibrary.currentIndex)
    }

    @Test
    fun theSongHeartedOnThePlayerShowsInFavouritesWhoseTapPlaysIt() {
        DeviceMusic.row(list(open("Songs").view!!), 1).performClick()
        // The queue is all three songs with Beta current at index 1.
        play()
        home.supportFragmentManager.popBackStackImmediate()
        // the mini player opens the chosen skin, whose card of the song has the heart
        (home.findViewById<View>(R.id.rl_play).parent.parent as View).performClick()
        val player = Robolectric.buildActivity(DefaultSongActivity::class.java, nextActivity()).setup()
        val carousel = views(player.get().window.decorView).filterIsInstance<CarouselView>().single()
        // The heart is tapped only once the carousel is settled on position 1, Beta's card; scroll
        // state 0 is the idle state of RecyclerView.
        DeviceMusic.awaitScreen { carousel.currentAdapterPosition == 1 && carousel.scrollState == 0 }
        carousel.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.favorite).performClick()
        // the heart's write runs in the background; home reads the favourites when it shows again
        val beta = MusicLibrary.playQueue[1].path
        // DeviceMusic.result turns the repository callback into a value; the poll waits until the
        // favourite lookup of Beta's path returns that path.
        DeviceMusic.awaitUntil { DeviceMusic.result<String?> { done -> DeviceMusic.repository().findFavorite(beta, FavoriteCallback { done(it?.path) }) } == beta }
        // The player is torn down before home is resumed, so that home shows again and reloads its
        // sections.
        player.pause().stop().destroy()
        screen.pause().resume()
        DeviceMusic.awaitScreen { DeviceMusic.grid(home).any { it == "Favourites: 1 Songs" } }
        val list = list(open("Favourites").view!!)
        assertEquals(listOf("Beta"), rows(list))
        DeviceMusic.row(list, 0).performClick()
        assertEquals("ACTION_INIT", nextService()!!.action)
        // A tap in Favourites plays Beta alone.
        assertEquals(listOf("Beta"), titles(MusicLibrary.playQueue))
    }
}
