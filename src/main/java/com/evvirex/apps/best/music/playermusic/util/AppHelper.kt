/*
 * Starts playback and handles small app-wide tasks from one stateless object: permission and
 * network checks, setting a song as the ringtone, starting services and trimming float arrays.
 * playTracks is the main path: it gets the activity for the saved skin from getSkinActivityIntent,
 * writes the shared MusicLibrary store (source type, paused flag and, unless launchFrom is 2, the
 * play queue) and then starts that activity. setRingtone reports its outcome through UiHelper2
 * toasts.
 */
package com.evvirex.apps.best.music.playermusic.util

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.RingtoneManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.data.db.entity.Song
import com.evvirex.apps.best.music.playermusic.data.playback.PrefsHelper
import com.evvirex.apps.best.music.playermusic.ui.common.activity.DefaultSongActivity
import com.evvirex.apps.best.music.playermusic.ui.common.store.MusicLibrary
import com.evvirex.apps.best.music.playermusic.ui.skin.activity.BlackWhiteSkinActivity
import com.evvirex.apps.best.music.playermusic.ui.skin.activity.CassetteSkinActivity
import com.evvirex.apps.best.music.playermusic.ui.skin.activity.IPodSkinActivity
import com.evvirex.apps.best.music.playermusic.ui.skin.activity.RedSkinActivity
import com.evvirex.apps.best.music.playermusic.ui.skin.activity.RetroSongActivity
import com.evvirex.apps.best.music.playermusic.ui.skin.activity.SpectrumSkinActivity
import com.evvirex.apps.best.music.playermusic.ui.skin.activity.WaveSkinActivity
import com.evvirex.apps.best.music.playermusic.util.MusicLibrary as SongUtils

object AppHelper {

    /**
     * Returns true only if every listed permission is granted to the calling process or this app;
     * after the first failed check the rest are skipped, an empty list gives true and a null
     * context gives false.
     */
    fun hasAllPermissions(context: Context?, permission: ArrayList<String>): Boolean {
        if (context == null) {
            return false
        }

        var isPermissionGranted = true

        permission.forEach {
            if (isPermissionGranted) {
                isPermissionGranted =
                    context.checkCallingOrSelfPermission(it) == PackageManager.PERMISSION_GRANTED
            }
        }

        return isPermissionGranted
    }

    fun isNetworkConnected(context: Context?): Boolean {
        context ?: return false
        val cm = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        // A null active network, as when there is no connection, counts as not connected.
        val activeNetwork: NetworkInfo? = cm.activeNetworkInfo
        return activeNetwork?.isConnected ?: false
    }

    /**
     * Saves the song through SongUtils.saveSongAsRingtone and sets the returned URI as the default
     * ringtone; a null song or any exception in either step shows the failure toast without its
     * icon, while success shows the toast with the icon.
     */
    fun setRingtone(song: Song?, context: Context) {
        if (song != null) {
            try {
               val uri =
                    SongUtils.saveSongAsRingtone(
                        song,
                        context
                    )

                RingtoneManager.setActualDefaultRingtoneUri(
                    context, RingtoneManager.TYPE_RINGTONE,
                    uri
                )

                val msg = context.getString(R.string.txt_ringtone_set_success)
                UiHelper2.showToast(context, msg, true)
            } catch (e: Exception) {
                e.printStackTrace()
                val msg = context.getString(R.string.txt_ringtone_set_failed)
                UiHelper2.showToast(context, msg, false)
            }
        } else {
            val msg = context.getString(R.string.txt_ringtone_set_failed)
            UiHelper2.showToast(context, msg, false)
        }
    }

    /**
     * Any exception from startService is printed and swallowed, so callers get no signal that the
     * service did not start; a null context does nothing.
     */
    fun startServiceSafely(intent: Intent?, context: Context?) {
        try {
            context?.startService(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does nothing for an empty list. For launchFrom 2 the current play queue is kept and only
     * sourceType and isPaused change; any other value replaces the queue's contents with
     * trackList's items.
     */
    fun playTracks(context: Context, launchFrom: Int,seekPos: Int?, trackList: ArrayList<Song>) {
        if (trackList.isNotEmpty()) {
            val intent = getSkinActivityIntent(context)
            intent.putExtra("launch_from", launchFrom)
            intent.putExtra("seek_pos", seekPos)

            MusicLibrary.sourceType = launchFrom
            MusicLibrary.isPaused = true
            if (launchFrom != 2) {
                MusicLibrary.playQueue.clear()
                MusicLibrary.playQueue.addAll(trackList)
            } else {
                MusicLibrary.isPaused = true
            }

            context.startActivity(intent)
        }
    }

    fun getSkinActivityIntent(context: Context?) : Intent {
        // Skin index saved in preferences; without a context the default skin is used
        val skinPos = context?.let { PrefsHelper.getInt("skin_pos", 0, it) }
        // Skin indexes 0 to 7 each map to one activity; any other stored value, such as 9, falls
        // back to DefaultSongActivity.
        val activityClass = when (skinPos) {
            0 -> DefaultSongActivity::class.java
            1 -> SpectrumSkinActivity::class.java
            2 -> WaveSkinActivity::class.java
            3 -> RedSkinActivity::class.java
            4 -> BlackWhiteSkinActivity::class.java
            5 -> IPodSkinActivity::class.java
            6 -> RetroSongActivity::class.java
            7 -> CassetteSkinActivity::class.java
            else -> DefaultSongActivity::class.java
        }

        return Intent(context, activityClass)
    }

    /**
     * Drops only the trailing run of values below 10 and keeps smaller values that come earlier,
     * e.g. [12, 3, 15, 4, 2] gives [12, 3, 15]; NaN is not below 10, so a trailing NaN is kept.
     */
    fun trimTrailingSmallValues(value: FloatArray): FloatArray {
        // Find the index of the last value that is not below 10
        val endIndex = value.indexOfLast { !(it < 10) }

        // If every value is below 10, return an empty array
        return if (endIndex != -1) value.take(endIndex + 1).toFloatArray() else floatArrayOf()
    }

}
