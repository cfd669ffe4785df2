/*
 * Declares the two JSON POST endpoints. Both resolve against the base URL set in ApiManager, send
 * their model as a Gson-serialized body and emit a parsed UserResponse.
 */
package com.evvirex.apps.best.music.playermusic.data.network

import com.evvirex.apps.best.music.playermusic.data.network.model.SubscribeModel
import com.evvirex.apps.best.music.playermusic.data.network.model.UserInfo
import com.evvirex.apps.best.music.playermusic.data.network.model.UserResponse
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

interface ApiService {
    @POST("subscribe")
    fun subscribe(@Body subscribeModel: SubscribeModel?): Observable<UserResponse>
    @POST("users")
    fun fetchUsers(@Body userInfo: UserInfo?): Observable<UserResponse>
}
