/*
 * Bridges ApiManager's observables to the callback style of SubscribeRepository. Both request
 * methods store the caller's callback in one shared field and subscribe the same observer, which
 * casts each emitted item to UserResponse and passes it on. Errors and completion are ignored.
 */
package com.evvirex.apps.best.music.playermusic.data.network

import android.content.Context
import com.evvirex.apps.best.music.playermusic.data.network.SubscribeRepository.UserResponseCallback
import com.evvirex.apps.best.music.playermusic.data.network.model.SubscribeModel
import com.evvirex.apps.best.music.playermusic.data.network.model.UserInfo
import com.evvirex.apps.best.music.playermusic.data.network.model.UserResponse
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class SubscribeRepositoryImpl(private val context: Context) : SubscribeRepository {

    /**
     * Shared by both calls: a request started before an earlier one answers replaces the callback,
     * so both results then go to the latest caller.
     */
    private var callBack: UserResponseCallback? = null

    override fun subscribe(subscribeModel: SubscribeModel, callBack : UserResponseCallback) {
        this.callBack = callBack
        // If ApiManager returns null, nothing is sent and the callback is never called.
        ApiManager.subscribe(subscribeModel)?.subscribe(responseObserver)
    }

    fun fetchUsers(userInfo: UserInfo, callBack : UserResponseCallback) {
        this.callBack = callBack
        ApiManager.fetchUsers(userInfo)?.subscribe(responseObserver)
    }

    /**
     * Initialized at construction even though it is declared after the methods, so it exists
     * before subscribe or fetchUsers can run.
     */
    private val responseObserver: Observer<Any> = object : Observer<Any> {
            override fun onSubscribe(d: Disposable) {

            }

            // The cast throws ClassCastException for anything other than a UserResponse; both
            // ApiManager calls emit UserResponse.
            override fun onNext(o: Any) {
                onResponse(o as UserResponse)
            }

            // Network, HTTP and parse failures end here, so on failure the callback is not called
            // at all.
            override fun onError(e: Throwable) {}
            override fun onComplete() {}
            fun onResponse(response: UserResponse) {
               callBack?.onResult(response)
            }
        }
}
