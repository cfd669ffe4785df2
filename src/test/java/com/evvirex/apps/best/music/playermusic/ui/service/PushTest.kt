/*
 * Checks how the Firebase messaging service and the settings screen tell DeviceMusic's backend
 * about the device token and the push switch, either at once when online or on the next app launch
 * when offline. It also checks how a data message becomes a notification that opens the app.
 * Connectivity is toggled through the shadow ConnectivityManager, the backend's record is looked
 * up by Build.ID, and the tests wait on the ACCOUNT flag in PrefsHelper before reading it.
 */
package com.evvirex.apps.best.music.playermusic.ui.service

import android.app.NotificationManager
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.view.View
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.data.DeviceMusic
import com.evvirex.apps.best.music.playermusic.ui.settings.activity.SettingsActivity
import com.evvirex.apps.best.music.playermusic.data.playback.PrefsHelper
import com.evvirex.apps.best.music.playermusic.ui.splash.SplashScreenActivity
import com.evvirex.apps.best.music.playermusic.ui.home.activity.HomeActivity
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val app = DeviceMusic.context
    private val server = DeviceMusic.backend
    private val manager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private val connectivity = shadowOf(manager)
    private val online = manager.activeNetworkInfo

    @Before
    fun device() {
        DeviceMusic.start()
    }

    /**
     * Builds and creates a fresh messaging service and returns it, so tests call its callbacks
     * directly.
     */
    private fun messaging() = Robolectric.buildService(MyFireBaseMessagingService::class.java).create().get()

    private fun account() = PrefsHelper.getBoolean("ACCOUNT", false, app)

    @Test
    fun aFirstStartRegistersTheDeviceWithTheTokenFirebaseGaveOffline() {
        // Offline, the new token must not set ACCOUNT; once the network is back, the next launch
        // registers it with Build.USER as the device name.
        connectivity.setActiveNetworkInfo(null)
        messaging().onNewToken("token-offline")
        assertFalse(account())
        connectivity.setActiveNetworkInfo(online)
        DeviceMusic.launch()
        DeviceMusic.awaitScreen { account() }
        assertEquals(listOf("token-offline", Build.USER), server.device(Build.ID).let { listOf(it.token, it.name) })
    }

    @Test
    fun aNewTokenOnlineRegistersAtOnce() {
        // Online, a new token must reach the backend without a relaunch.
        messaging().onNewToken("token-new")
        DeviceMusic.awaitScreen { account() }
        assertEquals("token-new", server.device(Build.ID).token)
    }

    @Test
    fun thePushSwitchReachesTheServerAtOnceOrOnTheNextStartAndStaysAsSet() {
        messaging().onNewToken("token-push")
        DeviceMusic.awaitScreen { account() }
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // The first click while online must turn push off on the backend at once.
        settings.findViewById<View>(R.id.rlPushNotification).performClick()
        DeviceMusic.awaitScreen { !server.device(Build.ID).push }
        connectivity.setActiveNetworkInfo(null)
        // The second click while offline is kept locally with the change flag set; the next launch
        // sends it and clears the flag, leaving push on both locally and on the backend.
        settings.findViewById<View>(R.id.rlPushNotification).performClick()
        connectivity.setActiveNetworkInfo(online)
        DeviceMusic.launch()
        DeviceMusic.awaitScreen { !PrefsHelper.getBoolean("push_notification-change", true, app) }
        assertEquals(listOf(true, true), listOf(server.device(Build.ID).push, PrefsHelper.getBoolean("push_notification", false, app)))
    }

    @Test
    fun aPushMessageShowsItsNotificationWhichOpensTheAppAtOnce() {
        // Builds the message from a data map with title and body only.
        messaging().onMessageReceived(RemoteMessage(mapOf("title" to "New songs", "body" to "Ten new songs")))
        val notification = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.single()
        assertEquals(listOf("music_channel", "New songs", "Ten new songs"), listOf(notification.channelId,
            shadowOf(notification).contentTitle, shadowOf(notification).contentText))
        // The intent saved in the notification's PendingIntent targets the splash with action
        // FIREBASE_MESSAGE, and the splash started with it must go straight to HomeActivity.
        val open = shadowOf(notification.contentIntent).savedIntent
        assertEquals(listOf(SplashScreenActivity::class.java.name, "FIREBASE_MESSAGE"), listOf(open.component!!.className, open.action))
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java, open).setup().get()
        assertEquals(HomeActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }
}
