package com.evvirex.apps.best.music.playermusic.data.network

import com.evvirex.apps.best.music.playermusic.data.network.model.SubscribeModel
import com.evvirex.apps.best.music.playermusic.data.network.model.UserInfo
import com.evvirex.apps.best.music.playermusic.data.network.model.UserResponse
import io.reactivex.Observable
import retrofit2.b.a_2
import retrofit2.b.o

/**
 * Retrofit endpoint definitions whose paths are relative to the base URL set in ApiManager.
 */
interface ApiService {
    @o(a = "subscribe")
    fun subscribe(@a_2 subscribeModel: SubscribeModel?): Observable<UserResponse>
    @o(a = "users")
    fun fetchUsers(@a_2 userInfo: UserInfo?): Observable<UserResponse>
}
