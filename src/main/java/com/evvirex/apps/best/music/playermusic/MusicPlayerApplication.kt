/*
 * Sets up app-wide services when the process starts: vector drawable support, ads, a song
 * repository over the local database, a messaging topic subscription and crash-report identifiers.
 * The repository is created first and immediately cleared through initRepository, so stored songs
 * are gone until loadSongsIfPermitted runs. That method runs only when both storage permissions
 * are granted. It first asks the repository to import device songs, and only when that reports
 * done does it fetch the library songs. Their result replaces the contents of the shared
 * MusicLibrary song list before MusicLibrary.loadAll is called.
 */
package com.evvirex.apps.best.music.playermusic

import android.Manifest
import android.os.Build
import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDexApplication
import com.crashlytics.android.Crashlytics
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.evvirex.apps.best.music.playermusic.data.JayaveluDatabase
import com.evvirex.apps.best.music.playermusic.data.MusicRepository
import com.evvirex.apps.best.music.playermusic.data.db.LocalMusicRepository
import com.evvirex.apps.best.music.playermusic.data.db.MusicRepository as DbMusicRepository
import com.evvirex.apps.best.music.playermusic.data.db.entity.Song
import com.evvirex.apps.best.music.playermusic.ui.common.store.MusicLibrary
import com.evvirex.apps.best.music.playermusic.util.AppHelper
import io.fabric.sdk.android.Fabric

class MusicPlayerApplication : MultiDexApplication() {

    /**
     * Null until onCreate assigns it; every use goes through ?. so calls made before then do
     * nothing.
     */
    private var repository: MusicRepository? = null

    override fun onCreate() {
        super.onCreate()
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000")
        val musicRepository = LocalMusicRepository(JayaveluDatabase.getInstance(this), this)
        // The local database repository is the only non-null argument; the first and third
        // constructor slots are passed null.
        repository = MusicRepository(
            null,
            musicRepository,
            null
        )
        // Runs right after the repository exists, so every application start ends with
        // deleteAllSongs on it.
        initRepository()
        val firebaseInstanceId: FirebaseInstanceId = FirebaseInstanceId.getInstance()
        // TopicSubscriber is a singleton object, so the same listener instance serves this
        // request.
        firebaseInstanceId.instanceId.addOnCompleteListener(TopicSubscriber)
        Fabric.with(this, Crashlytics())
        Crashlytics.setUserIdentifier(Build.ID)
        Crashlytics.setUserName(Build.USER)
        Crashlytics.setString("Build Version Name", "42")
    }

    private object TopicSubscriber : OnCompleteListener<InstanceIdResult> {

        /**
         * A failed instance-id task returns without subscribing; on success the device is
         * subscribed to the "all" messaging topic, and the getToken result is not used.
         */
        override fun onComplete(task: Task<InstanceIdResult>) {
            if (!task.isSuccessful) {
                return
            }
            val firebaseInstance: FirebaseInstanceId = FirebaseInstanceId.getInstance()
            firebaseInstance.getToken()
            val instance = com.google.firebase.messaging.FirebaseMessaging.getInstance()
            instance.subscribeToTopic("all")
        }
    }

    private fun initRepository() {
        repository?.deleteAllSongs()
    }

    /**
     * Without both permissions nothing happens, and nothing retries later; the caller has to
     * invoke this again once the permissions are granted.
     */
    fun loadSongsIfPermitted() {
        if (AppHelper.hasAllPermissions(
                this, arrayListOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            )
        ) {
            // fetchLibrarySongs starts only after importDeviceSongs reports completion.
            repository?.importDeviceSongs(object : DbMusicRepository.DoneCallback {
                override fun onDone() {
                    repository?.fetchLibrarySongs(object : DbMusicRepository.SongsCallback {
                        override fun onSongs(songs: List<Song>?) {
                            // Clearing first makes the list hold only this fetch's songs; a null
                            // result leaves it empty, and loadAll still runs.
                            MusicLibrary.songs.clear()
                            if (songs != null) {
                                MusicLibrary.songs.addAll(songs)
                            }
                            MusicLibrary.loadAll(this@MusicPlayerApplication)
                        }
                    })
                }

            })
        }
    }
}
