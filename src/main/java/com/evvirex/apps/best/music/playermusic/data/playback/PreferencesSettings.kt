/*
 * Implements Settings2 over the app's default shared preferences. Each property reads or writes
 * one PrefsHelper key on every access, so nothing is cached, and a value set through one instance
 * is seen by every other. Writes go through apply, so they reach memory at once and disk later.
 * The equalizer setting is the one composite value and is kept as Gson JSON.
 * isUserSelectSystemLang exists only on this class, not on Settings2.
 */
package com.evvirex.apps.best.music.playermusic.data.playback

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evvirex.apps.best.music.playermusic.data.playback.PrefsHelper.ACCOUNT
import com.evvirex.apps.best.music.playermusic.data.playback.PrefsHelper.APP_LANGUAGE
import com.evvirex.apps.best.music.playermusic.data.playback.PrefsHelper.APP_THEME
import com.evvirex.apps.best.music.playermusic.data.playback.PrefsHelper.CURRENT_POSITION
import com.evvirex.apps.best.music.playermusic.data.playback.PrefsHelper.ENABLE_DISABLE_EQU
import com.evvirex.apps.best.music.playermusic.data.playback.PrefsHelper.EQUALIZER_SETTING
import com.evvirex.apps.best.music.playermusic.data.playback.PrefsHelper.FONT_TYPE
import com.evvirex.apps.best.music.playermusic.data.playback.PrefsHelper.IS_USER_SELECT_LANG
import com.evvirex.apps.best.music.playermusic.data.playback.PrefsHelper.PUSH_NOTIFICATION
import com.evvirex.apps.best.music.playermusic.data.playback.PrefsHelper.PUSH_NOTIFICATION_CHANGE

class PreferencesSettings(private val context: Context):Settings2 {

    override var isPushNotificationChanged:Boolean
        get() = PrefsHelper.getBoolean(PUSH_NOTIFICATION_CHANGE, false, context)
        set(value) = PrefsHelper.putBoolean(PUSH_NOTIFICATION_CHANGE, value, context)

    override var isAccountLoggedIn: Boolean
        get() = PrefsHelper.getBoolean(ACCOUNT, false, context)
        set(value) = PrefsHelper.putBoolean(ACCOUNT, value, context)


    override var isEqualizerEnabled: Boolean
        get() = PrefsHelper.getBoolean(ENABLE_DISABLE_EQU,false,context)
        set(value) = PrefsHelper.putBoolean(ENABLE_DISABLE_EQU, value, context)

    /**
     * Stored as one JSON string. Every read parses a new object, so changing its fields saves
     * nothing until the object is assigned back. Before the first save it reads as the default.
     */
    override var equalizerSetting: EqualizerSetting
        get() {
            // Before the first save this is the empty string, for which Gson's fromJson returns
            // null. The fallback below then supplies a default EqualizerSetting.
            val list = PrefsHelper.getString(EQUALIZER_SETTING,"", context)
            val type = object : TypeToken<EqualizerSetting>() {}.type
            // EqualizerSetting has a no-arg constructor, so Gson builds the object through it.
            // Fields missing from the saved JSON keep their declared defaults, for example
            // bassBoost 1.
            return Gson().fromJson(list, type) ?: EqualizerSetting()
        }
        set(model) {
            // By default Gson leaves out null fields, so a null bands is not written and reads
            // back as null.
            val listData = Gson().toJson(model)
            PrefsHelper.putString(EQUALIZER_SETTING, listData, context)
        }


    /**
     * This defaults to true when never saved, as isPushNotification does. The other boolean keys
     * here default to false.
     */
    override var isAppTheme: Boolean
        get() = PrefsHelper.getBoolean(APP_THEME, true, context)
        set(value) = PrefsHelper.putBoolean(APP_THEME, value, context)

    override var isPushNotification: Boolean
        get() = PrefsHelper.getBoolean(PUSH_NOTIFICATION, true, context)
        set(value) = PrefsHelper.putBoolean(PUSH_NOTIFICATION, value, context)


    override var fontType: Int
        get() = PrefsHelper.getInt(FONT_TYPE, 0, context)
        set(value) = PrefsHelper.putInt(FONT_TYPE, value, context)


    override var appLanguage: Int
        get() = PrefsHelper.getInt(APP_LANGUAGE, 0, context)
        set(value) = PrefsHelper.putInt(APP_LANGUAGE, value, context)

    /**
     * The value is stored as a plain int and reads 0 until first set.
     */
    override var currentPosition: Int
        get() = PrefsHelper.getInt(CURRENT_POSITION, 0, context)
        set(value) = PrefsHelper.putInt(CURRENT_POSITION, value, context)

    /**
     * This is not part of Settings2, so a caller holding only the interface cannot reach it.
     */
    var isUserSelectSystemLang: Boolean
        get() = PrefsHelper.getBoolean(IS_USER_SELECT_LANG, false, context)
        set(value) = PrefsHelper.putBoolean(IS_USER_SELECT_LANG, value, context)
}
