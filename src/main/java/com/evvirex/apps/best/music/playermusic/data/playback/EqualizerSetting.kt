/*
 * Equalizer choices that PreferencesSettings saves as one JSON value. The bands field stays null
 * until assigned.
 */
package com.evvirex.apps.best.music.playermusic.data.playback

class EqualizerSetting{
    var preset: Int? = 0
    var presetName: String = ""
    var bands: EqualizerBands? = null
    var bassBoost: Int? = 1
    var virtualizer: Int? = 1
    var loudness: Int? = 0
}
