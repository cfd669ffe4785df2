/*
 * A WorkManager worker that sends the saved Firebase token to the subscription backend again. It
 * reads "firebase_token" from preferences and, when the token is non-empty, sends the same
 * UserInfo fields as the messaging service's registration; the result callback sets "ACCOUNT"
 * true.
 */
package com.evvirex.apps.best.music.playermusic.ui.service

import android.content.Context
import android.os.Build
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.evvirex.apps.best.music.playermusic.data.network.SubscribeRepository
import com.evvirex.apps.best.music.playermusic.data.network.SubscribeRepositoryImpl
import com.evvirex.apps.best.music.playermusic.data.network.model.UserInfo
import com.evvirex.apps.best.music.playermusic.data.network.model.UserResponse
import com.evvirex.apps.best.music.playermusic.data.playback.PrefsHelper

class NetworkService(val appContext: Context, workerParameters: WorkerParameters) : Worker(appContext, workerParameters) {
    override fun doWork(): Result {
        val uniqueID = PrefsHelper.getString("firebase_token", "", appContext)
        if (uniqueID.isNotEmpty()) {
            SubscribeRepositoryImpl(appContext).fetchUsers(UserInfo().apply {
                this.device_id = Build.ID
                this.uniqueID = uniqueID
                this.name = Build.USER
            }, object : SubscribeRepository.UserResponseCallback {
                override fun onResult(response: UserResponse) {
                    PrefsHelper.putBoolean("ACCOUNT", true, appContext)
                }
            })
        }
        // The worker reports success whatever happens to the request, including when no token is
        // stored, so WorkManager never retries it.
        return Result.success()
    }
}
