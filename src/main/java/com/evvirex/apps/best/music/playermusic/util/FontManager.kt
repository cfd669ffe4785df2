package com.evvirex.apps.best.music.playermusic.util

import android.content.Context
import android.graphics.Typeface
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.data.playback.PrefsHelper
import java.util.HashMap

object FontManager {
    private val typefaceCache: MutableMap<String?, Typeface?> = HashMap()


    const val BOLD: String = "bold"
    const val MEDIUM: String = "medium"
    const val REGULAR: String = "regular"

    fun getSelectedFontName(context: Context): String {
        val fontTypes = context.resources.getStringArray(R.array.fonts)

        return when (PrefsHelper.getInt2("font_type", 0, context)) {
            // Keeps only the text before the first space, so "Abc Def" becomes "Abc". A name
            // without a space is unchanged.
            0 -> fontTypes[0].replaceAfter(" ", "").trim()
            1 -> fontTypes[1]
            2 -> fontTypes[2]
            3 -> fontTypes[3]
            else -> "Ubuntu"
        }
    }

    fun getTypeface(fontName: String, context: Context): Typeface? {
        // Only successful loads are cached. A failing name is retried on every call and returns
        // null each time.
        val typeface = typefaceCache[fontName]
        if (typeface != null) {
            return typeface
        }

        val t = try {
            Typeface.createFromAsset(context.assets, fontName)
        } catch (ex: Exception) {
            return null
        }

        typefaceCache[fontName] = t
        return t
    }
}
