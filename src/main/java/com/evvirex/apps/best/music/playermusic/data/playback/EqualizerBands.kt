/*
 * Five equalizer band levels, each 750 until set.
 */
package com.evvirex.apps.best.music.playermusic.data.playback

class EqualizerBands {
    var band1Level: Int? = 750
    var band2Level: Int? = 750
    var band3Level: Int? = 750
    var band4Level: Int? = 750
    var band5Level: Int? = 750
}
