/*
 * Thin helpers over the default SharedPreferences, together with the key names used with them.
 * Each call looks up the preferences from the given context again. Each put opens its own editor
 * and applies it at once, so several puts are separate writes, not one atomic change. Every getter
 * returns the given default when the key is absent. Reading a key saved as another type throws
 * ClassCastException.
 */
package com.evvirex.apps.best.music.playermusic.data.playback

import android.content.Context
import android.preference.PreferenceManager

object PrefsHelper {
    const val TOKEN = "firebase_token"
    const val ACCOUNT = "ACCOUNT"
    const val SYSTEM_LANG = "system_lang"
    const val APP_THEME = "app_theme"
    const val PUSH_NOTIFICATION = "push_notification"
    const val PUSH_NOTIFICATION_CHANGE = "push_notification-change"
    const val FONT_TYPE = "font_type"
    const val APP_LANGUAGE = "app_language"
    const val IS_USER_SELECT_LANG = "is_user_select_lang"
    const val ENABLE_DISABLE_EQU = "enable_disable_equ"
    const val EQUALIZER_SETTING = "equalizer_setting"
    const val SKINS_POS = "skin_pos"
    const val SD_CARD_URI = "sd_card_ui"
    const val CURRENT_POSITION = "current_position"
    const val IS_TRIM_JOIN = "is_trim_join"
    const val RECORDER_COUNT = "recorder_count"

    fun remove(key: String, context: Context) {
        val defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        // The safe calls skip the edit if any step yields null. Removing a key that is absent
        // changes nothing.
        defaultPreferences?.edit()?.remove(key)?.apply()
    }

    fun putString(key: String, value: String, context: Context) {
        val currentEditor = PreferenceManager.getDefaultSharedPreferences(context).edit()
        currentEditor.putString(key, value)
        currentEditor.apply()
    }

    fun getString(key: String, defaultVal: String, context: Context): String {
        // The elvis turns the nullable platform result into a non-null String, falling back to
        // defaultVal.
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getString(key, defaultVal)
            ?: defaultVal
    }

    fun putBoolean(key: String, value: Boolean, context: Context) {
        val currentEditor = PreferenceManager.getDefaultSharedPreferences(context).edit()
        currentEditor.putBoolean(key, value)
        currentEditor.apply()
    }

    /**
     * Here value is the default returned when the key is absent. Nothing is written.
     */
    fun getBoolean(key: String, value: Boolean, context: Context): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, value)
    }

    fun putInt(key: String, value: Int, context: Context) {
        val currentEditor = PreferenceManager.getDefaultSharedPreferences(context).edit()
        currentEditor.putInt(key, value)
        currentEditor.apply()
    }

    fun getInt(key: String, value: Int, context: Context): Int {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, value)
    }
}
