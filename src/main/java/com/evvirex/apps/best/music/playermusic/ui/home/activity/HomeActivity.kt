/*
 * Hosts the home screen, swapping player, recorder and trim fragments into R.id.container from
 * bottom-bar clicks or a "BOTTOM_POS" intent extra. onCreate applies the theme, binds the layout,
 * registers on the event bus (undone in onDestroy), builds the presenter over a MusicRepository
 * and subscribes it. Bus events drive the rest: a permission result loads songs once, browsable
 * content turns a VIEW intent into a new play queue and starts MusicService, and a theme change
 * recreates the activity. showNotLoggedIn schedules NetworkService through WorkManager.
 */
package com.evvirex.apps.best.music.playermusic.ui.home.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import com.squareup.otto.Subscribe
import com.facebook.android.gms.ads.AdPreferences as m
import com.evvirex.apps.best.music.playermusic.MusicPlayerApplication
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.data.JayaveluDatabase
import com.evvirex.apps.best.music.playermusic.data.MusicRepository
import com.evvirex.apps.best.music.playermusic.data.db.LocalMusicRepository
import com.evvirex.apps.best.music.playermusic.data.network.SubscribeRepositoryImpl
import com.evvirex.apps.best.music.playermusic.data.playback.PreferencesSettings
import com.evvirex.apps.best.music.playermusic.databinding.BottomControlsBinding
import com.evvirex.apps.best.music.playermusic.ui.ads.BaseActivity
import com.evvirex.apps.best.music.playermusic.ui.common.store.MusicLibrary
import com.evvirex.apps.best.music.playermusic.ui.custom.BottomNavigationPosition
import com.evvirex.apps.best.music.playermusic.ui.custom.createFragment
import com.evvirex.apps.best.music.playermusic.ui.custom.findNavigationPositionById
import com.evvirex.apps.best.music.playermusic.ui.custom.getTag
import com.evvirex.apps.best.music.playermusic.ui.events.OnBrowsableContent
import com.evvirex.apps.best.music.playermusic.ui.events.OnPermissionCheckResult
import com.evvirex.apps.best.music.playermusic.ui.events.ThemeChanged
import com.evvirex.apps.best.music.playermusic.ui.home.contract.SubscribeContract
import com.evvirex.apps.best.music.playermusic.ui.home.listener.ToggleCallback
import com.evvirex.apps.best.music.playermusic.ui.home.presenter.SubscribePresenterImpl
import com.evvirex.apps.best.music.playermusic.ui.service.MusicService
import com.evvirex.apps.best.music.playermusic.ui.service.NetworkService
import com.evvirex.apps.best.music.playermusic.util.AppHelper
import com.evvirex.apps.best.music.playermusic.util.MusicLibrary as SongLoader
import com.evvirex.apps.best.music.playermusic.util.UiHelper

import java.util.concurrent.TimeUnit

class HomeActivity : BaseActivity(), View.OnClickListener, SubscribeContract.SubscribeView, ToggleCallback {

    /**
     * Null until onCreate builds it; it is given this activity as its view.
     */
    var presenter: SubscribeContract.SubscribePresenter? = null
    private var binding: BottomControlsBinding? = null
    private var serviceIntent: Intent? = null
    /**
     * Keeps initPlayerApplication to one run per activity instance. A recreate starts a new
     * instance, so the flag starts false again.
     */
    private var permissionRequested: Boolean = false
    /**
     * Also names the fragment tag in replaceFragment, so it must hold the target tab before a
     * fragment is replaced.
     */
    private var bottomPosition = BottomNavigationPosition.PLAYER

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the theme is in place before any views are created.
        applyTheme(withStatusBar = true, lightStatusBar = false)
        UiHelper.setStatusBarColorCompat(R.attr.defaultStatusColor, this)
        super.onCreate(savedInstanceState)


        m.loadAds(this)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_home)



        // permissionHelper is replaced only when a helper is returned.
        getOrCreatePermissionHelper()?.let { permissionHelper = it }
        serviceIntent = Intent(this, MusicService::class.java)


        // Must come before any bus event is expected. The matching unregister is in onDestroy.
        eventBus.register(this)

        presenter = SubscribePresenterImpl(this,
                MusicRepository(
                        SubscribeRepositoryImpl(this),
                        LocalMusicRepository(JayaveluDatabase.getInstance(this), this),
                        PreferencesSettings(this))
        )

        contextHelper?.logScreenView(this, javaClass.simpleName)
        contextHelper?.logLoginEvent("LOGIN")

        // Shows the first tab before the presenter subscribes, so the container has a fragment
        // whatever the presenter does next.
        initNavigationPosition()


        presenter?.subscribe(this)
    }

    private fun initNavigationPosition() {
        // With no extras, or extras without "BOTTOM_POS", this gives PLAYER.id. bnp is nullable
        // only because of the safe call on intent.
        val bnp = if (intent?.extras != null)
            intent?.getIntExtra("BOTTOM_POS", BottomNavigationPosition.PLAYER.id)
        else
            BottomNavigationPosition.PLAYER.id
        if (bnp != null) {
            bottomPosition = findNavigationPositionById(bnp)
        }
        bindClickListener()
        // switchToPosition already updates the navigation flags, so updateNavigationViews runs
        // twice here with the same tab.
        selectPosition(bottomPosition)

    }

    private fun handleSharedData() {
        // The "data" extra is the query handed to querySongs. Without it nothing changes.
        val data = intent.getStringExtra("data")
        if (data != null) {
            // The shared songs replace playQueue rather than being appended. The service is
            // started only when the query matched at least one song.
            MusicLibrary.playQueue.clear()
            val songs = SongLoader.querySongs(data, 0, this, true)
            MusicLibrary.playQueue.addAll(songs)
            if (songs.isNotEmpty()) {
                MusicLibrary.currentIndex = 0
                // The service start is posted to the UI thread, with action "ACTION_INIT".
                this.runOnUiThread({
                    serviceIntent?.action = "ACTION_INIT"
                    AppHelper.startServiceSafely(serviceIntent, this@HomeActivity)
                })
            }
        }
    }

    /**
     * Reached through SubscribeView. Each call enqueues a new, separate request under the
     * "job_schedule" tag, which other code can use to find or cancel it.
     */
    override fun showNotLoggedIn() {

        // NetworkService waits until a network is connected. On retry, the exponential backoff
        // starts at 30000 ms and doubles: 30 s, then 60 s, then 120 s.
        val workRequest = OneTimeWorkRequest
                .Builder(NetworkService::class.java)
                .addTag("job_schedule")
                .setConstraints(
                        Constraints.Builder()
                                .setRequiredNetworkType(NetworkType.CONNECTED)
                                .build())
                .setBackoffCriteria(
                        BackoffPolicy.EXPONENTIAL,
                        30000L,
                        TimeUnit.MILLISECONDS)
                .build()

        WorkManager.getInstance().enqueue(workRequest)



    }


    private fun bindClickListener() {
        binding?.setClickListener(this)
    }

    private fun selectPosition(position: BottomNavigationPosition) {
        switchToPosition(position)
        updateNavigationViews(position)
    }

    /**
     * View ids are matched against BottomNavigationPosition ids, so the bottom-bar views must
     * carry those ids. A click on the tab already shown does nothing.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            BottomNavigationPosition.RECORDER.id -> {
                if (bottomPosition != BottomNavigationPosition.RECORDER) {
                    bottomPosition = BottomNavigationPosition.RECORDER
                    switchToPosition(bottomPosition)
                    // Writing the id back into the activity's intent lets initNavigationPosition
                    // restore this tab after recreate(), since recreate keeps the same intent. For
                    // example, choosing TRIM and then changing the theme reopens TRIM.
                    intent?.putExtra("BOTTOM_POS", view!!.id)
                }

            }
            BottomNavigationPosition.PLAYER.id -> {
                if (bottomPosition != BottomNavigationPosition.PLAYER) {
                    bottomPosition = BottomNavigationPosition.PLAYER
                    switchToPosition(bottomPosition)
                    intent?.putExtra("BOTTOM_POS", view!!.id)
                }

            }
            BottomNavigationPosition.TRIM.id -> {
                if (bottomPosition != BottomNavigationPosition.TRIM) {
                    bottomPosition = BottomNavigationPosition.TRIM
                    switchToPosition(bottomPosition)
                    intent?.putExtra("BOTTOM_POS", view!!.id)
                }

            }
        }
    }

    /**
     * Exactly one of the three binding flags ends up true, which marks the chosen tab.
     */
    private fun updateNavigationViews(menuItem: BottomNavigationPosition) {
        when (menuItem) {
            BottomNavigationPosition.PLAYER -> {
                binding?.playerActive = true
                binding?.recorderActive = false
                binding?.trimActive = false
            }

            BottomNavigationPosition.RECORDER -> {
                binding?.playerActive = false
                binding?.recorderActive = true
                binding?.trimActive = false

            }
            BottomNavigationPosition.TRIM -> {
                binding?.playerActive = false
                binding?.recorderActive = false
                binding?.trimActive = true
            }
        }
    }


    /**
     * Always returns true. Callers here ignore the result.
     */
    private fun switchToPosition(position: BottomNavigationPosition): Boolean {
        val fragmentManager = supportFragmentManager
        val currentFragment = fragmentManager.findOrCreateFragment(position)
        replaceFragment(currentFragment)
        updateNavigationViews(position)
        return true
    }

    private fun replaceFragment(fragment: Fragment) {
        val transaction = supportFragmentManager?.beginTransaction()
        // The tag comes from bottomPosition, not from the fragment's own position. Every caller
        // sets bottomPosition before this runs.
        val replaced = transaction?.replace(R.id.container, fragment, bottomPosition.getTag())
        // commitAllowingStateLoss does not throw if state is already saved, but the swap can then
        // be lost on restore.
        replaced?.commitAllowingStateLoss()

    }

    /**
     * createFragment runs on every call. If a fragment with the position's tag is already in the
     * manager, that one is returned and the new one is discarded.
     */
    private fun FragmentManager.findOrCreateFragment(position: BottomNavigationPosition): Fragment {
        val newFragment = position.createFragment()
        return this.findFragmentByTag(position.getTag()) ?: return newFragment
    }

    override fun onDestroy() {
        eventBus.unregister(this)
        super.onDestroy()
    }

    /**
     * super.onStop runs before homeItems is cleared.
     */
    override fun onStop() {
        super.onStop()
        // The home items are emptied every time the activity is stopped, so they do not outlive a
        // trip to the background.
        MusicLibrary.homeItems.clear()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that initNavigationPosition and onBrowsableContent read
        // the new extras and action, not the launch intent's.
        setIntent(intent)
        initNavigationPosition()
    }

    @Subscribe
    fun onPermissionResult(event: OnPermissionCheckResult) {
        // Only results with caller 102 are handled. All other callers' events are ignored.
        if (event.caller != 102) return
        // Songs load only when the event grants permission, both storage permissions are held, and
        // loading has not been requested yet.
        if (event.permissionStatus && hasStoragePermissions() && !permissionRequested) {
            permissionRequested = true
            initPlayerApplication()
        }
    }

    @Subscribe
    fun onBrowsableContent(event: OnBrowsableContent) {
        // Clearing the action makes one VIEW intent handled at most once, even if
        // OnBrowsableContent arrives again.
        if (intent.action == "android.intent.action.VIEW") {
            intent.action = null
            handleSharedData()
        }
    }

    private fun initPlayerApplication() {
        (applicationContext as MusicPlayerApplication).loadSongsIfPermitted()
    }

    private fun hasStoragePermissions(): Boolean {
        // Returns true only when both the write and read storage permissions are granted.
        return AppHelper.hasAllPermissions(this, arrayListOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"))
    }

    /**
     * The recorder tab turns this on while it shows a recording session, so the screen stays on.
     */
    override fun onToggled(isChecked: Boolean) {
        if (isChecked) window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        else window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    @Subscribe
    fun setTheme(event: ThemeChanged) {
        // Handler() binds to the current thread's looper, here the main thread. recreate runs
        // after 250 ms, and MusicLibrary.loaded is set right after it.
        Handler().postDelayed({
            recreate()
            MusicLibrary.loaded = true
        }, 250)

    }

}
