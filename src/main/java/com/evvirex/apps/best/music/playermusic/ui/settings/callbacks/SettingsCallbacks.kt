/*
 * Declares two nested callback contracts: one reports three boolean flags and a pair of string
 * lists, the other reports status bar lightness, text changes and resets.
 */
package com.evvirex.apps.best.music.playermusic.ui.settings.callbacks

import java.util.ArrayList

interface SettingsCallbacks {

    interface ListListener {
        fun onPrimaryFlagChanged(primaryFlag: Boolean)
        fun onSecondaryFlagChanged(secondaryPrefFlag: Boolean)
        fun onTertiaryFlagChanged(tertiaryFlag: Boolean)
        /**
         * Both lists arrive in one call, so an implementer always receives them as a matched pair.
         */
        fun onListsChanged(primaryList: ArrayList<String>, secondaryList: ArrayList<String>)

    }

    interface ValueListener {
        fun setStatusBarLight(light: Boolean)
        fun onTextChanged(text: String)
        fun onTextReset(text: String)
        fun onFlagReset(flag: Boolean)

    }
}
