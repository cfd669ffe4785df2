/*
 * Builds one lazily created Retrofit client for the backend and exposes its two POST calls as
 * RxJava observables. The service getter creates the ApiService on first use through
 * createService, which puts a header interceptor and a basic logging interceptor on an OkHttp
 * client, then binds Gson conversion and the RxJava2 call adapter. subscribe and fetchUsers
 * forward to that service, run the network work on the IO scheduler and deliver results on the
 * Android main thread. Callers still have to subscribe before any request is sent.
 */
package com.evvirex.apps.best.music.playermusic.data.network

import com.evvirex.apps.best.music.playermusic.data.network.model.SubscribeModel
import com.evvirex.apps.best.music.playermusic.data.network.model.UserInfo
import com.evvirex.apps.best.music.playermusic.data.network.model.UserResponse
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

object ApiManager {
    private var apiService: ApiService? = null

    /**
     * Synchronized so that two threads reaching the first call together cannot both see null and
     * build two clients; later calls return the same instance.
     */
    @get:Synchronized
    val service: ApiService?
        get() {
            if (apiService == null) apiService = createService()
            return apiService
        }

    // Adds the JSON content type and the API credentials to every request
    private val HeaderInterceptor: Interceptor
        get() = object : Interceptor {
            @Throws(IOException::class)
            override fun intercept(chain: Interceptor.Chain): Response {
                val original = chain.request()
                val request = original.newBuilder()
                    .header("Content-Type", "application/json")
                    .header("Authorization", "Basic <BASIC_AUTH_CREDENTIALS>")
                    .header("x-api-key", "<API_KEY>")
                // Keeps the original method and body, so the added headers are the only change;
                // header() replaces any existing value with the same name instead of adding a
                // second one.
                val newRequest = request.method(original.method(), original.body()).build()
                val response = chain.proceed(newRequest)
                response.newBuilder()
                    .body(ResponseBody.create(
                        response.body()?.contentType(),
                        if (response == null) {
                            ""
                        } else if (response.body() == null) {
                            ""
                        } else {
                            response.body()!!.toString() ?: ""
                        }
                    )).build()
                return response
            }
        }

    private fun createService(): ApiService {
        val interceptor = HttpLoggingInterceptor()


        val httpClient = OkHttpClient.Builder()
        // The header interceptor is registered before the logging one, so the logging interceptor
        // sees the request with the headers already added. BASIC level logs only the request and
        // response lines with sizes, not headers or bodies.
        httpClient.interceptors().add(HeaderInterceptor)
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC)
        httpClient.addInterceptor(interceptor)

        // A connect or read that takes longer than 60 seconds fails the call, and the observable
        // then ends in onError.
        val client = httpClient.connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
        // Endpoint paths in ApiService resolve against this base URL, which has to end in a slash
        // for Retrofit to accept it. The setting api.base.url (a system property) replaces it; the
        // start and the tests point it at the backend stand-in.
        val service = Retrofit.Builder()
            .baseUrl(System.getProperty("api.base.url", "https://api.example/musicplayerapp/index.php/api/"))
            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(client.build())
            .build().create(ApiService::class.java)


        return service
    }


    /**
     * The returned observable is cold, so the POST goes out only when a subscriber attaches. The
     * work runs on Schedulers.io(), and onNext is delivered on the main thread.
     */
    fun subscribe(subscribeModel: SubscribeModel): Observable<UserResponse>? {
        return service?.subscribe(subscribeModel)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Uses the same threading as subscribe, posting the UserInfo body to the users endpoint.
     */
    fun fetchUsers(userInfo:UserInfo): Observable<UserResponse>? {
        return service?.fetchUsers(userInfo)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
    }
}
