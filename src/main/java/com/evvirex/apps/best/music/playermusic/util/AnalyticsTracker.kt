/*
 * Sends analytics through one Firebase Analytics instance taken for the given context:
 * construction turns collection on and sets the user id, and screen views and login events are
 * then logged through that same instance.
 */
package com.evvirex.apps.best.music.playermusic.util

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.google.firebase.analytics.FirebaseAnalytics

class AnalyticsTracker(private val context: Context) {
    private var analytics: FirebaseAnalytics? = FirebaseAnalytics.getInstance(context)

    init {
        analytics?.let {
            it.setAnalyticsCollectionEnabled(true)
            // Build.USER comes from the device build, so every device on the same build reports
            // the same user id.
            it.setUserId(Build.USER)
        }
    }

    fun logScreenView(activity: AppCompatActivity, screenName: String) {
        analytics?.setCurrentScreen(activity as Activity,screenName,screenName)
    }
    fun logLoginEvent(login: String) {
        val params: Bundle = Bundle()
        params.putString("login",login)
        analytics?.logEvent("login",params)
    }

    companion object {
        const val LOGIN = "LOGIN"
    }
}
