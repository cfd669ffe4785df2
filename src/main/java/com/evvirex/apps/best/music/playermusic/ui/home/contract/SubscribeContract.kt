/*
 * Pairs a view that reports a missing login with a presenter that subscribes using a Context.
 */
package com.evvirex.apps.best.music.playermusic.ui.home.contract

import android.content.Context

interface SubscribeContract {
    interface SubscribeView {
        fun showNotLoggedIn()
    }

    interface SubscribePresenter {
        fun subscribe(context: Context)
    }
}
