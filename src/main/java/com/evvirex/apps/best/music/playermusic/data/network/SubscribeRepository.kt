/*
 * Contract for sending a subscription request and handing the parsed UserResponse back through a
 * callback instead of an observable.
 */
package com.evvirex.apps.best.music.playermusic.data.network

import com.evvirex.apps.best.music.playermusic.data.network.model.SubscribeModel
import com.evvirex.apps.best.music.playermusic.data.network.model.UserResponse

interface SubscribeRepository {
    fun subscribe(subscribeModel: SubscribeModel, callBack: UserResponseCallback)
    interface UserResponseCallback {
        fun onResult(response: UserResponse)
    }
}
