/*
 * App settings exposed as read-write properties. In PreferencesSettings each assignment is saved
 * to shared preferences at once.
 */
package com.evvirex.apps.best.music.playermusic.data.playback

interface Settings2 {

    var isPushNotificationChanged: Boolean
    var isAccountLoggedIn: Boolean
    var isEqualizerEnabled: Boolean
    var equalizerSetting: EqualizerSetting
    var isAppTheme: Boolean
    var isPushNotification: Boolean
    var fontType:Int
    var appLanguage:Int
    var currentPosition:Int
}
