/*
 * Sends the user's push notification preference to the server through the repository. Without a
 * login, the view is told instead. With a login, nothing is sent unless the repository reports
 * that the setting changed and the device has a network connection. The request carries Build.ID
 * as the device id. On a result, the repository is marked with setAvailable(false).
 */
package com.evvirex.apps.best.music.playermusic.ui.home.presenter

import android.content.Context
import android.os.Build
import com.evvirex.apps.best.music.playermusic.data.MusicRepository
import com.evvirex.apps.best.music.playermusic.data.network.SubscribeRepository
import com.evvirex.apps.best.music.playermusic.data.network.model.SubscribeModel
import com.evvirex.apps.best.music.playermusic.data.network.model.UserResponse
import com.evvirex.apps.best.music.playermusic.ui.home.contract.SubscribeContract
import com.evvirex.apps.best.music.playermusic.util.AppHelper

class SubscribePresenterImpl(private val view: SubscribeContract.SubscribeView, private val dataManager: MusicRepository) : SubscribeContract.SubscribePresenter {

    override fun subscribe(context: Context) {
        if (!dataManager.isAccountLoggedIn) {
            view.showNotLoggedIn()
        } else if (dataManager.isPushNotificationChanged) {
            // The push setting is only sent when it changed and the network is reachable
            val connect = AppHelper.isNetworkConnected(context)
            if (connect) {
                val model = SubscribeModel()
                model.device_id = Build.ID
                // The stored boolean is sent as an integer: enabled becomes 1 and disabled becomes
                // 0.
                model.subscribe = if (dataManager.isPushNotification) 1 else 0
                dataManager.subscribe(model, object : SubscribeRepository.UserResponseCallback {
                    override fun onResult(response: UserResponse) {
                        // The response body is not read here; reaching this callback is enough to
                        // make the change.
                        dataManager.setAvailable(false)
                    }
                })
            }
        }
    }
}
