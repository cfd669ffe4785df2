/*
 * Drives SettingsActivity under Robolectric, opened either through the splash and home screens as
 * a user reaches it or directly with an intent. Each test clicks a row and checks the result:
 * equalizer changes saved and sent to MusicService, a picked skin, language or font applied, dark
 * mode and push flags stored separately, refusals while SyncState is paused, the rescan dialog,
 * and the pages and outside intents of the remaining rows. Clicks idle the main looper so fragment
 * transactions and posted work finish, and helpers find the newest fragment, a list row by
 * position, or a view by its visible text.
 */
package com.evvirex.apps.best.music.playermusic.ui.settings

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.data.DeviceMusic
import com.evvirex.apps.best.music.playermusic.data.db.entity.Song
import com.evvirex.apps.best.music.playermusic.data.playback.PreferencesSettings
import com.evvirex.apps.best.music.playermusic.data.playback.PrefsHelper
import com.evvirex.apps.best.music.playermusic.ui.common.dialogs.ScanMediaDialog
import com.evvirex.apps.best.music.playermusic.ui.common.store.MusicLibrary
import com.evvirex.apps.best.music.playermusic.ui.common.store.SyncState
import com.evvirex.apps.best.music.playermusic.ui.home.activity.HomeActivity
import com.evvirex.apps.best.music.playermusic.ui.service.MusicService
import com.evvirex.apps.best.music.playermusic.ui.settings.activity.SettingsActivity
import com.evvirex.apps.best.music.playermusic.ui.settings.equalizer.EqualizerFragment
import com.evvirex.apps.best.music.playermusic.ui.settings.equalizer.WebViewFragment
import com.evvirex.apps.best.music.playermusic.ui.skin.activity.WaveSkinActivity
import com.evvirex.apps.best.music.playermusic.ui.splash.SplashScreenActivity
import com.evvirex.apps.best.music.playermusic.util.FontManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {
    private val context get() = DeviceMusic.context
    private lateinit var screen: ActivityController<SettingsActivity>
    /**
     * Both getters read afresh: settings needs screen to be set by an open helper, and prefs
     * builds a new PreferencesSettings on each access, so it shows the current stored values.
     */
    private val settings get() = screen.get()
    private val prefs get() = PreferencesSettings(context)

    /** Opens the settings as the app does, from the Player tab's settings icon. */
    private fun openFromHome() {
        // Starts DeviceMusic, then idles two seconds so the splash starts Home, which is built
        // from the exact intent the splash started.
        DeviceMusic.start()
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        val home = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper()
        // The settings icon on Home starts the settings screen, which is built from that recorded
        // intent.
        home.findViewById<View>(R.id.setting).performClick()
        screen = Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(home).nextStartedActivity).setup()
        // Clears the services recorded so far, so later checks of nextStartedService see only what
        // the settings screen starts.
        shadowOf(context).clearStartedServices()
    }

    /** Opens the settings with the intent the tabs give it. */
    private fun open() {
        screen = Robolectric.buildActivity(SettingsActivity::class.java, Intent(context, SettingsActivity::class.java)).setup()
    }

    private fun click(view: View) {
        view.performClick()
        // Idles after each click so fragment transactions and posted work finish before the test
        // looks.
        ShadowLooper.idleMainLooper()
    }

    private fun click(id: Int) = click(settings.findViewById<View>(id))

    /**
     * The most recently added fragment; throws NoSuchElementException if none is attached.
     */
    private val top: Fragment get() = settings.supportFragmentManager.fragments.last()

    /**
     * Clicks the row at that adapter position in the top fragment's list; the !! throws if that
     * row has not been laid out.
     */
    private fun pickRow(position: Int) =
        click(top.requireView().findViewById<RecyclerView>(R.id.rv_list).findViewHolderForAdapterPosition(position)!!.itemView)

    /**
     * Depth-first search in child order for the first TextView whose text matches exactly; answers
     * null if none does.
     */
    private fun withText(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { withText(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun aBandChangeIsSavedAndReachesThePlayer() {
        openFromHome()
        click(R.id.llEqualizer)
        val equalizer = (top as EqualizerFragment).requireView()
        val band = equalizer.findViewById<SeekBar>(R.id.seekBar2)
        val drag = shadowOf(band).onSeekBarChangeListener

        // Off, as on a fresh install: a change is neither saved nor sent.
        drag.onProgressChanged(band, 400, true)
        // With the switch still off, no service may have been started.
        assertNull(shadowOf(context).nextStartedService)

        // Once the switch is on, dragging band 2 to 600 must save that level and start
        // MusicService with UPDATE_EQU_SETT.
        click(equalizer.findViewById<SwitchCompat>(R.id.equalizerSwitch))
        drag.onProgressChanged(band, 600, true)
        ShadowLooper.idleMainLooper()
        assertEquals(600, prefs.equalizerSetting.bands?.band2Level)
        val sent = shadowOf(context).nextStartedService
        assertEquals(listOf(MusicService::class.java.name, MusicService.UPDATE_EQU_SETT), listOf(sent.component?.className, sent.action))
    }

    @Test
    fun aPickedSkinOpensNext() {
        open()
        // Keeps one song in the queue while the skin is picked, and clears the queue afterwards.
        MusicLibrary.playQueue.add(Song(1, "Alpha", null, "/Alpha.wav", 2000, null, 0, 0, null, null, null, null, null, null, null, null, false))
        click(R.id.llMusicPlayerSkins)
        // Picks row 2 and presses the button labelled with lbl_play; the position 2 must be saved
        // as skin_pos and WaveSkinActivity started.
        pickRow(2)
        click(withText(top.requireView(), context.getString(R.string.lbl_play))!!)
        MusicLibrary.playQueue.clear()

        assertEquals(2, PrefsHelper.getInt("skin_pos", 0, context))
        assertEquals(WaveSkinActivity::class.java.name, shadowOf(settings).nextStartedActivity.component?.className)
    }

    @Test
    fun aPickedLanguageChangesTheScreensLocale() {
        open()
        click(R.id.rlAppLanguage)
        // Row 1 of the language list must switch the screen's locale to "hi".
        pickRow(1)
        assertEquals("hi", settings.resources.configuration.locales[0].language)
    }

    @Test
    fun aPickedFontIsTheOneLoaded() {
        open()
        click(R.id.rlAppFont)
        pickRow(1)
        // The first child of the equalizer row is its label; it must use the same Typeface object
        // that FontManager returns for the font at row 1.
        val label = settings.findViewById<ViewGroup>(R.id.llEqualizer).getChildAt(0) as TextView
        assertSame(FontManager.getTypeface("fonts/Sans-Medium.ttf", context), label.typeface)
    }

    @Test
    fun darkModeAndPushEachStoreTheirOwnFlag() {
        open()
        // Offline, the push click turns push off and marks it changed without touching the theme
        // flag; dark mode then clears only the theme flag.
        shadowOf(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        click(R.id.rlPushNotification)
        assertEquals(listOf(true, false, true), listOf(prefs.isAppTheme, prefs.isPushNotification, prefs.isPushNotificationChanged))
        click(R.id.rlDarkMode)
        assertEquals(listOf(false, false), listOf(prefs.isAppTheme, prefs.isPushNotification))
    }

    @Test
    fun languageAndThemeAreRefusedWhileATrimRuns() {
        open()
        // While paused, both rows must refuse: no fragment is added, the theme flag and its switch
        // stay on, and a dialog is shown.
        SyncState.paused = true
        click(R.id.rlAppLanguage)
        click(R.id.rlDarkMode)
        SyncState.paused = false

        assertTrue(settings.supportFragmentManager.fragments.isEmpty())
        assertEquals(listOf(true, true), listOf(prefs.isAppTheme, settings.findViewById<SwitchCompat>(R.id.darkSwitch).isChecked))
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun rescanAsksThenScans() {
        DeviceMusic.start()
        open()
        click(R.id.llRescan)
        // Confirms the rescan dialog through its OK button, found by text in the dialog's window;
        // the scan dialog must then be the top fragment.
        click(withText(ShadowDialog.getLatestDialog().window!!.decorView, context.getString(android.R.string.ok))!!)
        assertTrue(top is ScanMediaDialog)
    }

    @Test
    fun privacyOpensItsPageAndTheOtherRowsTheirs() {
        open()
        // Privacy and Terms each open a WebView fragment that loads its page from the app's
        // assets.
        val pages = listOf(R.id.llPrivacy, R.id.llTerms).map {
            click(it)
            shadowOf(top.requireView().findViewById<WebView>(R.id.webView)).lastLoadedUrl
        }
        assertEquals(listOf("file:///android_asset/PrivacyPolicy.html", "file:///android_asset/Terms&Conditions.html"), pages)

        // Rate must open a store page for this package, Share a chooser whose wrapped intent
        // carries the store link as text, and Feedback a SENDTO intent with a mailto address.
        val sent = listOf(R.id.llRate, R.id.llShare, R.id.llFeedback).map {
            click(it)
            shadowOf(settings).nextStartedActivity
        }
        assertEquals("market://details?id=${context.packageName}", sent[0].dataString)
        assertEquals("https://play.google.com/store/apps/details?id=${context.packageName}",
            sent[1].getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals(listOf(Intent.ACTION_SENDTO, "mailto:support@app.example"), listOf(sent[2].action, sent[2].dataString))
    }
}
