/*
 * Checks the stored settings: values never written read as their defaults, and values written
 * through one object are read back by a fresh PreferencesSettings, so they were stored and not
 * just held in memory. values gives eleven readings in a fixed order, nine from
 * PreferencesSettings and two read straight through PrefsHelper with their own defaults.
 */
package com.evvirex.apps.best.music.playermusic.data

import android.app.Application
import com.evvirex.apps.best.music.playermusic.data.DeviceMusic.context
import com.evvirex.apps.best.music.playermusic.data.playback.EqualizerBands
import com.evvirex.apps.best.music.playermusic.data.playback.EqualizerSetting
import com.evvirex.apps.best.music.playermusic.data.playback.PreferencesSettings
import com.evvirex.apps.best.music.playermusic.data.playback.PrefsHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsTest {
    private fun values(s: PreferencesSettings) = listOf(s.isPushNotificationChanged, s.isAccountLoggedIn, s.isEqualizerEnabled,
        s.isAppTheme, s.isPushNotification, s.fontType, s.appLanguage, s.currentPosition, s.equalizerSetting.preset,
        PrefsHelper.getInt(PrefsHelper.SKINS_POS, 0, context), PrefsHelper.getString(PrefsHelper.SD_CARD_URI, "", context))

    @Test
    fun unsavedSettingsReadAsDefaultsAndSavedOnesReadBack() {
        // Defaults: every flag false except the theme and push flags, every number 0, and an empty
        // card URI.
        assertEquals(listOf(false, false, false, true, true, 0, 0, 0, 0, 0, ""), values(PreferencesSettings(context)))

        // Writes go through a MusicRepository built around a PreferencesSettings, with its other
        // two arguments null.
        val settings = MusicRepository(null, null, PreferencesSettings(context))
        settings.isAccountLoggedIn = true
        settings.isEqualizerEnabled = true
        settings.isAppTheme = false
        settings.fontType = 2
        settings.appLanguage = 5
        settings.currentPosition = 3
        settings.equalizerSetting = EqualizerSetting().apply { preset = 4; bands = EqualizerBands().apply { band2Level = 300 } }
        PrefsHelper.putInt(PrefsHelper.SKINS_POS, 6, context)
        PrefsHelper.putString(PrefsHelper.SD_CARD_URI, "content://tree/sd", context)

        val saved = PreferencesSettings(context)
        // Only what was written changes; the two push flags keep their defaults, false and true.
        assertEquals(listOf(false, true, true, false, true, 2, 5, 3, 4, 6, "content://tree/sd"), values(saved))
        // The bands are stored along with the equalizer setting, not only its preset.
        assertEquals(300, saved.equalizerSetting.bands?.band2Level)
    }

    /**
     * With push on and marked changed, setAvailable(false) clears the changed flag while the push
     * choice stays on.
     */
    @Test
    fun aSyncedPushChangeClearsTheFlagAndKeepsTheUsersChoice() {
        val settings = MusicRepository(null, null, PreferencesSettings(context))
        settings.isPushNotification = true
        settings.isPushNotificationChanged = true
        settings.setAvailable(false)

        assertEquals(listOf(true, false), listOf(settings.isPushNotification, settings.isPushNotificationChanged))
    }
}
