/*
 * Reads the stored theme, push-notification, font and language settings from MusicRepository and
 * pushes them into the view when the option lists change, and writes each toggle back into the
 * repository. Turning the secondary flag also sends a subscription request built from Build.ID.
 */
package com.evvirex.apps.best.music.playermusic.ui.settings.presenter

import android.os.Build

import com.evvirex.apps.best.music.playermusic.data.MusicRepository
import com.evvirex.apps.best.music.playermusic.data.network.SubscribeRepository
import com.evvirex.apps.best.music.playermusic.data.network.model.SubscribeModel
import com.evvirex.apps.best.music.playermusic.data.network.model.UserResponse
import com.evvirex.apps.best.music.playermusic.ui.settings.callbacks.SettingsCallbacks

class SettingsPresenter(private val dataManager: MusicRepository,
                        private val view: SettingsCallbacks.ValueListener):
    SettingsCallbacks.ListListener{
    /**
     * Both lists are indexed by the stored fontType and appLanguage values, so each stored index
     * must fall inside its list or the lookup throws IndexOutOfBoundsException.
     */
    override fun onListsChanged(languageArray: ArrayList<String>, fontArray: ArrayList<String>) {
        view.setStatusBarLight(dataManager.isAppTheme)
        view.onFlagReset(dataManager.isPushNotification)
        val font=getItemName(fontArray,dataManager.fontType)
        view.onTextReset(font)
        val lang=getItemName(languageArray,dataManager.appLanguage)
        view.onTextChanged(lang)
    }

    // Keeps the item text up to and including its first space
    private fun getItemName(list: ArrayList<String>, index :Int):String{
        // Text with no space comes back whole; for example "Roboto Regular" becomes "Roboto " with
        // its trailing space kept.
        return list[index].replaceAfter(" ", "")
    }

    override fun onPrimaryFlagChanged(flag: Boolean) {
            dataManager.isAppTheme = flag
    }

    override fun onSecondaryFlagChanged(flag: Boolean) {
        // The same flag is also stored as isPushNotification before the subscription is sent.
        onTertiaryFlagChanged(flag)
        val subscribe=SubscribeModel().also {
            it.device_id=Build.ID
            it.subscribe= if (flag) 1 else 0
        }
        dataManager.subscribe(subscribe,SubscribeCallback())

    }

    override fun onTertiaryFlagChanged(flag: Boolean) {
        dataManager.isPushNotification = flag
    }

    /**
     * onResult has an empty body, so the server response changes neither the stored settings nor
     * the view.
     */
    class SubscribeCallback :SubscribeRepository.UserResponseCallback{
        override fun onResult(userResponse: UserResponse) {

        }
    }
}
