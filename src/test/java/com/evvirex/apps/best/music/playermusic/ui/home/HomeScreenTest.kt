/*
 * Drives the home screen in Robolectric against a music library that DeviceMusic fills before each
 * test. The tests cover the library grid and its counts, the storage-permission dialog, the bottom
 * tabs across a theme recreation, an audio file opened from another app, and the screens opened
 * from the grid and toolbar. They also cover pull-to-refresh. Most tests go through home(), which
 * launches an intent and waits until the grid shows a Songs row. The button() and top() helpers
 * then find a dialog button or the fragment shown over the content area.
 */
package com.evvirex.apps.best.music.playermusic.ui.home

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.data.DeviceMusic
import com.evvirex.apps.best.music.playermusic.data.playback.PrefsHelper
import com.evvirex.apps.best.music.playermusic.ui.common.dialogs.QueueFragment
import com.evvirex.apps.best.music.playermusic.ui.common.dialogs.TrackListFragment
import com.evvirex.apps.best.music.playermusic.ui.common.dialogs.TrackListFragment2
import com.evvirex.apps.best.music.playermusic.ui.common.dialogs.TrackListFragment3
import com.evvirex.apps.best.music.playermusic.ui.common.dialogs.TrackListFragment4
import com.evvirex.apps.best.music.playermusic.ui.common.dialogs.TrackListFragment5
import com.evvirex.apps.best.music.playermusic.ui.common.store.MusicLibrary
import com.evvirex.apps.best.music.playermusic.ui.events.EventBus
import com.evvirex.apps.best.music.playermusic.ui.events.ThemeChanged
import com.evvirex.apps.best.music.playermusic.ui.home.activity.HomeActivity
import com.evvirex.apps.best.music.playermusic.ui.home.fragment.PlayerFragment
import com.evvirex.apps.best.music.playermusic.ui.home.fragment.RecorderFragment
import com.evvirex.apps.best.music.playermusic.ui.home.fragment.TrimFragment
import com.evvirex.apps.best.music.playermusic.ui.service.MusicService
import com.evvirex.apps.best.music.playermusic.ui.settings.activity.SettingsActivity
import com.evvirex.apps.best.music.playermusic.ui.skin.activity.IPodSkinActivity
import com.evvirex.apps.best.music.playermusic.ui.splash.SplashScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    /**
     * The application context, used to read strings, the package name and the shadow's record of
     * started services.
     */
    private val app = DeviceMusic.context

    /**
     * Seeds three songs: Alpha and Beta by Ann on album First (Rock), and Gamma by Cleo on Second
     * (Jazz). That gives the counts the grid test expects: 3 songs, 2 albums, 2 artists and 2
     * genres.
     */
    @Before
    fun device() {
        DeviceMusic.start()
        DeviceMusic.song("Alpha", "Ann", "First", "Rock")
        DeviceMusic.song("Beta", "Ann", "First", "Rock")
        DeviceMusic.song("Gamma", "Cleo", "Second", "Jazz")
    }

    /**
     * The cast requires the launch to end on HomeActivity. Waiting for a Songs row means callers
     * start from a grid that has loaded.
     */
    private fun home(intent: Intent = DeviceMusic.launcher()): HomeActivity {
        val home = DeviceMusic.launch(intent).get() as HomeActivity
        DeviceMusic.awaitScreen { DeviceMusic.grid(home).any { it.startsWith("Songs") } }
        return home
    }

    /**
     * single() fails if the latest dialog has no view with that string, or more than one.
     */
    private fun button(text: Int) = DeviceMusic.texts(ShadowDialog.getLatestDialog().window!!.decorView).single { it.text == app.getString(text) }

    /**
     * Grid sections and toolbar buttons place their screens in android.R.id.content, so this
     * returns whatever screen was opened last.
     */
    private fun top(home: FragmentActivity) = home.supportFragmentManager.findFragmentById(android.R.id.content)

    @Test
    fun startWithStorageGrantedOpensHomeOnThePlayerTabWithTheLibraryGrid() {
        val home = home()
        assertTrue(home.supportFragmentManager.findFragmentById(R.id.container) is PlayerFragment)
        // Rows can still be arriving after the first Songs row appears, so the test waits for all
        // five.
        DeviceMusic.awaitScreen { DeviceMusic.grid(home).size == 5 }
        // The order is Songs, Albums, Artists, Genres, Recently added; the section test below
        // relies on it.
        assertEquals(listOf("Songs: 3 Songs", "Albums: 2 Albums", "Artists: 2 Artists", "Genres: 2 Genres",
            "Recently added: 3 Songs"), DeviceMusic.grid(home))
    }

    @Test
    fun storageDeniedShowsTheDialogWhoseButtonsAskAgainOrLeave() {
        // Both storage permissions are denied, so the splash screen's request cannot succeed.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java, DeviceMusic.launcher()).setup()
        // Answers the splash screen's latest permission request with a denial for every permission
        // asked, then idles so the resulting dialog is shown.
        fun deny() {
            val request = shadowOf(splash.get()).lastRequestedPermission
            splash.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
            shadowOf(Looper.getMainLooper()).idle()
        }
        deny()
        // Okay, when the system no longer asks: the app's settings, and the question again on return.
        button(R.string.okay).performClick()
        // Okay opens this package's app-details page in the system settings.
        val settings = shadowOf(splash.get()).nextStartedActivity
        assertEquals(listOf("android.settings.APPLICATION_DETAILS_SETTINGS", "package:" + app.packageName),
            listOf(settings.action, settings.dataString))
        // Cleared so that the final check sees only activities started after Cancel.
        shadowOf(splash.get()).clearNextStartedActivities()
        // Pausing and resuming the splash screen makes it ask for the permission again, which
        // gives the second denial something to answer.
        splash.pause().resume()
        deny()
        button(R.string.cancel).performClick()
        // Cancel finishes the splash screen and starts nothing.
        assertTrue(splash.get().isFinishing)
        assertEquals(null, shadowOf(splash.get()).nextStartedActivity)
    }

    @Test
    fun bottomBarSwitchesTabsAndTheTabOutlivesAThemeChange() {
        // The controller is kept so that get() returns the recreated activity after the theme
        // change.
        val screen = DeviceMusic.launch()
        val home = screen.get() as HomeActivity
        home.findViewById<View>(R.id.navigation_recorder).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(home.supportFragmentManager.findFragmentById(R.id.container) is RecorderFragment)
        // A ThemeChanged event posted on the bus recreates the home activity; 300 ms of looper
        // time lets that recreation run.
        EventBus.instance.post(ThemeChanged())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        val recreated = screen.get() as HomeActivity
        assertNotSame(home, recreated)
        assertTrue(recreated.supportFragmentManager.findFragmentById(R.id.container) is RecorderFragment)
        // The BOTTOM_POS extra, given a tab's menu id, chooses the tab a fresh HomeActivity opens
        // on.
        val trim = Robolectric.buildActivity(HomeActivity::class.java,
            Intent(app, HomeActivity::class.java).putExtra("BOTTOM_POS", R.id.navigation_trim)).setup().get()
        assertTrue(trim.supportFragmentManager.findFragmentById(R.id.container) is TrimFragment)
    }

    @Test
    fun anAudioFileOpenedFromAnotherAppIsQueuedAndPlayed() {
        val beta = DeviceMusic.song("Beta", "Ann", "First", "Rock")
        // A VIEW intent carrying a file URI and aimed at the splash screen, as if another app had
        // opened the song.
        val home = home(Intent(Intent.ACTION_VIEW, Uri.fromFile(beta), app, SplashScreenActivity::class.java))
        DeviceMusic.awaitScreen { shadowOf(app).peekNextStartedService() != null }
        // Robolectric records services started by the app without running them, so the test takes
        // the intent and starts MusicService with it itself.
        val service = shadowOf(app).nextStartedService
        assertEquals(listOf(MusicService::class.java.name, "ACTION_INIT"), listOf(service.component!!.className, service.action))
        assertEquals(listOf("Beta"), MusicLibrary.playQueue.map { it.title })
        // The service plays it: the mini player shows the song, its button pauses, a tap opens the chosen skin.
        Robolectric.buildService(MusicService::class.java, service).create().startCommand(0, 1)
        DeviceMusic.awaitScreen { home.findViewById<View>(R.id.play_button).isShown }
        // the mini player: the root around rl_play
        val miniPlayer = home.findViewById<View>(R.id.rl_play).parent.parent as View
        // The mini player shows the artist first, then the title.
        assertEquals(listOf("Ann", "Beta"), DeviceMusic.texts(miniPlayer).map { it.text.toString() })
        assertTrue(miniPlayer.height > 0)
        home.findViewById<View>(R.id.play_button).performClick()
        // The play button pauses by sending ACTION_PAUSE to the service.
        assertEquals("ACTION_PAUSE", shadowOf(app).nextStartedService.action)
        // A saved skin_pos of 5 makes a tap on the mini player open IPodSkinActivity.
        PrefsHelper.putInt("skin_pos", 5, app)
        miniPlayer.performClick()
        assertEquals(IPodSkinActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun eachGridSectionAndToolbarButtonOpensItsScreen() {
        val home = home()
        val grid = home.findViewById<RecyclerView>(R.id.rv_list)
        // Clicks each grid row in turn and records which fragment ends up on top. It pops that
        // fragment straight away, so the next click lands on the grid again.
        val opened = (0 until grid.adapter!!.itemCount).map { position ->
            DeviceMusic.row(grid, position).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            top(home)?.javaClass.also { home.supportFragmentManager.popBackStackImmediate() }
        }
        // In grid order, Songs opens TrackListFragment5, Albums TrackListFragment, Artists
        // TrackListFragment2, Genres TrackListFragment3, and Recently added TrackListFragment5
        // again.
        assertEquals(listOf(TrackListFragment5::class.java, TrackListFragment::class.java, TrackListFragment2::class.java,
            TrackListFragment3::class.java, TrackListFragment5::class.java), opened)
        home.findViewById<View>(R.id.search).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(top(home) is TrackListFragment4)
        // The search screen is popped first, so the queue screen ends up on top.
        home.supportFragmentManager.popBackStackImmediate()
        home.findViewById<View>(R.id.queue).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(top(home) is QueueFragment)
        // Settings is a separate activity, not a fragment, so the test checks the started activity
        // instead.
        home.findViewById<View>(R.id.setting).performClick()
        assertEquals(SettingsActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun pullToRefreshReadsNewMusicIntoTheGrid() {
        val home = home()
        // Delta is added after the grid has loaded, so it can only appear through the refresh.
        DeviceMusic.song("Delta", "Dora", "Third", "Pop")
        val refresh = home.findViewById<SwipeRefreshLayout>(R.id.swipe_refesh)
        // Reads the SwipeRefreshLayout's private mListener field by reflection and calls it,
        // starting the refresh without a swipe gesture.
        ReflectionHelpers.getField<SwipeRefreshLayout.OnRefreshListener>(refresh, "mListener").onRefresh()
        DeviceMusic.awaitScreen { "Songs: 4 Songs" in DeviceMusic.grid(home) }
        // Delta's album, Third, brings the album count from 2 to 3.
        assertTrue("Albums: 3 Albums" in DeviceMusic.grid(home))
    }
}
