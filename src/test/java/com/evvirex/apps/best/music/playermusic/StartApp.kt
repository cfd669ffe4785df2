package com.evvirex.apps.best.music.playermusic

import com.evvirex.apps.best.music.playermusic.data.DeviceMusic
import com.evvirex.apps.best.music.playermusic.data.playback.PrefsHelper
import com.evvirex.apps.best.music.playermusic.ui.service.MyFireBaseMessagingService
import com.evvirex.apps.best.music.playermusic.ui.events.EventBus
import com.evvirex.apps.best.music.playermusic.ui.events.OnDataFetchComplete
import com.squareup.otto.Subscribe
import com.google.firebase.iid.FirebaseInstanceId
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * The app's start: `mvn -B -q test -Dtest=StartApp [-Dmusic=<folder of audio files>]`. Sets up the device (media
 * database, storage granted, WorkManager, the backend stand-in), copies the folder's audio files into its music
 * folder, opens the launcher activity, follows it to the screen it opens and prints that screen.
 * Left out of the suite (pom.xml, surefire excludes).
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    private var loaded = false

    @Subscribe
    fun onLoaded(event: OnDataFetchComplete) {
        loaded = true
    }

    @Test
    fun start() {
        println("backend stand-in: " + DeviceMusic.backend.url())
        DeviceMusic.start()
        System.getProperty("music")?.takeIf { it.isNotBlank() }?.let { DeviceMusic.music(File(it)) }
        // Firebase hands the app its token on a first start.
        Robolectric.buildService(MyFireBaseMessagingService::class.java).create().get().onNewToken(FirebaseInstanceId.getInstance().token)
        EventBus.instance.register(this)
        val screen = DeviceMusic.launch().get()
        DeviceMusic.awaitScreen { loaded && PrefsHelper.getBoolean("ACCOUNT", false, screen) }
        val tab = (screen as androidx.fragment.app.FragmentActivity).supportFragmentManager.findFragmentById(R.id.container)
        println("screen: ${screen.javaClass.simpleName}, tab: ${tab?.javaClass?.simpleName}")
        println("device registered with the backend: " + PrefsHelper.getBoolean("ACCOUNT", false, screen))
        DeviceMusic.grid(screen).ifEmpty { listOf("(no music)") }.forEach { println("  $it") }
    }
}
