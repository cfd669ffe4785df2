/*
 * Rejects a whole text insertion when any inserted character is an other-symbol or a surrogate,
 * and otherwise accepts it unchanged.
 */
package com.evvirex.apps.best.music.playermusic.ui.common

import android.text.InputFilter
import android.text.Spanned

class SymbolInputFilter : InputFilter {
    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        for (code in start until end) {
            val type = source?.get(code)?.let { Character.getType(it) }
            if (type == Character.OTHER_SYMBOL.toInt()
                    || type == Character.SURROGATE.toInt()) {
                // Returning empty text drops the entire inserted range, not just the offending
                // character; the null returned at the end keeps the input as typed.
                return ""
            }
        }

        return null
    }
}
