package com.evvirex.apps.best.music.playermusic.data.network

import android.app.Application
import android.os.Build
import android.os.Looper
import androidx.work.Configuration
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import backend.BackendServer
import com.evvirex.apps.best.music.playermusic.data.network.model.SubscribeModel
import com.evvirex.apps.best.music.playermusic.data.network.model.UserResponse
import com.evvirex.apps.best.music.playermusic.data.playback.PrefsHelper
import com.evvirex.apps.best.music.playermusic.ui.service.NetworkService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BackendSyncTest {
    companion object {
        // ApiManager builds its service once, so one stand-in server serves the whole run.
        private val server = BackendServer().also { System.setProperty("api.base.url", it.url()) }
    }

    private val context = RuntimeEnvironment.getApplication()

    /** Runs NetworkService through WorkManager, as HomeActivity enqueues it. */
    private fun runNetworkService() {
        val config = Configuration.Builder().setExecutor { it.run() }.setTaskExecutor { it.run() }.build()
        WorkManagerImpl.setDelegate(WorkManagerImpl(context, config, WorkManagerTaskExecutor(config.taskExecutor), true))
        WorkManager.getInstance(context).enqueue(OneTimeWorkRequest.from(NetworkService::class.java))
    }

    /** Replies come back on the main thread after the request ran on an io thread. */
    private fun awaitOnMain(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(condition())
    }

    private fun account() = PrefsHelper.getBoolean("ACCOUNT", false, context)

    @Test
    fun registrationReachesServerAndSetsAccount() {
        PrefsHelper.putString("firebase_token", "token-1", context)
        runNetworkService()
        awaitOnMain { account() }
        assertEquals("token-1", server.device(Build.ID).token)
        assertEquals(Build.USER, server.device(Build.ID).name)
    }

    @Test
    fun pushSwitchChangeReachesServerAsSubscribeFlag() {
        PrefsHelper.putString("firebase_token", "token-2", context)
        runNetworkService()
        awaitOnMain { account() }
        for (flag in listOf(0, 1)) {
            val replies = mutableListOf<UserResponse>()
            SubscribeRepositoryImpl(context).subscribe(SubscribeModel().apply {
                device_id = Build.ID
                subscribe = flag
            }, object : SubscribeRepository.UserResponseCallback {
                override fun onResult(response: UserResponse) {
                    replies.add(response)
                }
            })
            awaitOnMain { replies.isNotEmpty() }
            assertEquals(1, replies[0].res)
            assertEquals(flag == 1, server.device(Build.ID).push)
        }
    }
}
