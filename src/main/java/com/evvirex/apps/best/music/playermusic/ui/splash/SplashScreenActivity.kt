/*
 * Splash screen that requires storage permission before routing into HomeActivity. onCreate sets
 * the theme and layout, prepares the permission helper and registers on the event bus. Once a
 * fragment attaches, the storage request is sent, and its answer comes back as an
 * OnPermissionCheckResult event. If the permission is granted, songs are loaded and navigation
 * starts, with a delay for normal launches. If it is denied, a dialog lets the user quit, be asked
 * again, or be sent to the app settings page; onResume then asks again on return.
 */
package com.evvirex.apps.best.music.playermusic.ui.splash

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import com.squareup.otto.Subscribe
import com.facebook.android.gms.ads.AdPreferences as m
import com.evvirex.apps.best.music.playermusic.MusicPlayerApplication
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.sahra.SahraSetup
import com.evvirex.apps.best.music.playermusic.ui.ads.BaseActivity
import com.evvirex.apps.best.music.playermusic.ui.events.OnPermissionCheckResult
import com.evvirex.apps.best.music.playermusic.ui.home.activity.HomeActivity
import com.evvirex.apps.best.music.playermusic.util.DialogHelper

class SplashScreenActivity : BaseActivity() {
    private var permissionRequested: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme and window flags are applied before super.onCreate and setContentView so that
        // the first inflated layout already uses them.
        applyTheme(true, false)
        setFullScreen()
        super.onCreate(savedInstanceState)

        m.loadAds(this)
        SahraSetup.init(applicationContext);
        setContentView(R.layout.activity_splash_screen)
        // The existing helper is replaced only when a non-null one comes back.
        getOrCreatePermissionHelper()?.let { permissionHelper = it }
        // Registering here is what lets onPermissionResult receive events; it is paired with the
        // unregister call in onDestroy.
        eventBus.register(this)
    }

    override fun onAttachFragment(fragment: Fragment?) {
        super.onAttachFragment(fragment)
        // The storage request is sent from here rather than from onCreate, so it runs each time a
        // fragment attaches to this activity.
        requestStoragePermission()
    }

    override fun onDestroy() {
        eventBus.unregister(this)
        super.onDestroy()
    }

    private fun requestStoragePermission() {
        permissionHelper?.permissionCheck(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE), REQUEST_PERMISSION_FOR_STORAGE)
    }

    @Subscribe
    fun onPermissionResult(event: OnPermissionCheckResult) {
        // Results that carry any other request code are ignored.
        if (event.caller == REQUEST_PERMISSION_FOR_STORAGE) {
            if (event.permissionStatus) {
                initAndGoHome()
            } else {
                DialogHelper.showTwoButtonDialog(this, getString(R.string.permission_title),
                        "Application cannot function without permission to access photos, media and files on your device.",
                        getString(R.string.okay), getString(R.string.cancel),
                        object : DialogHelper.TwoButtonCallback{
                    override fun onNegative() {
                        finish()
                    }

                    override fun onPositive() {
                        // A false rationale after a denial means the system dialog will no longer
                        // appear, so the user is sent to settings instead; the flag makes onResume
                        // ask again on return.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this@SplashScreenActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            permissionRequested = true
                            openAppSettings()
                        } else {
                            requestStoragePermission()
                        }
                    }
                })
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // The flag is cleared before asking, so returning from settings triggers exactly one new
        // check.
        if (permissionRequested) {
            permissionRequested = false
            requestStoragePermission()
        }
    }

    private fun openAppSettings() {
        val intent = Intent()
        // This settings action, used with a package: URI, opens this app's details page, and
        // NO_HISTORY keeps that page off the back stack.
        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.data = Uri.parse("package:" + packageName)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        startActivity(intent)
    }

    private fun initAndGoHome() {
        // Runs on the main thread whichever thread delivered the event, because navigateNext
        // creates a Handler bound to the current thread's looper.
        runOnUiThread(object : Runnable {
            override fun run() {
                (applicationContext as MusicPlayerApplication).loadSongsIfPermitted()
                navigateNext()
            }
        })
    }

    private fun navigateNext() {
        // Opening a file with ACTION_VIEW, or launching with the FIREBASE_MESSAGE action, skips
        // the splash delay; every other launch waits getSplashDelay, which is 1000 ms.
        if (intent.action == Intent.ACTION_VIEW) {
            openExternalIntent()
        } else if (intent.action == "FIREBASE_MESSAGE") {
            goToHomeActivity()
        } else {
            val splashDelay = getSplashDelay()
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    goToHomeActivity()
                }
            }, splashDelay)
        }
    }

    private fun goToHomeActivity() {
        val localIntent = Intent(this, HomeActivity::class.java);
        startActivity(localIntent)
        // Finishing the splash screen keeps Back in HomeActivity from returning here.
        finish()
    }

    private fun openExternalIntent() {
        val localIntent = Intent(this, HomeActivity::class.java);

        var query = "";
        // A content URI is resolved to a file path through the DATA column, and a file URI uses
        // its path directly; any other scheme leaves query empty.
        when (intent.scheme) {
            SCHEME_CONTENT -> {
                try {
                    val proj = arrayOf(MediaStore.Audio.AudioColumns.DATA)
                    intent?.data?.let { data ->
                        val cursor = contentResolver?.query(data, proj, null, null, null)

                        try {
                            // If the cursor is empty, getString throws, and the catch below leaves
                            // query as an empty string.
                            cursor?.moveToFirst()
                            val columnIndex = cursor?.getColumnIndex(proj[0]) ?: 0
                            query = cursor?.getString(columnIndex) ?: ""
                        } finally {
                            cursor?.close()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            SCHEME_FILE -> {
                query = intent.data?.let { it -> it.path ?: "" } ?: ""
            }
        }
        localIntent.action = Intent.ACTION_VIEW
        // HomeActivity receives the resolved path under the "data" extra, which is an empty string
        // when the path could not be resolved.
        localIntent.putExtra("data", query)
        this.startActivity(localIntent)
        finish()
    }

    private fun getSplashDelay(): Long {
        return 1000
    }

    companion object {
        /**
         * This request code is compared with event.caller in onPermissionResult.
         */
        const val REQUEST_PERMISSION_FOR_STORAGE = 104
        const val SCHEME_CONTENT = "content"
        const val SCHEME_FILE = "file"
    }
}
