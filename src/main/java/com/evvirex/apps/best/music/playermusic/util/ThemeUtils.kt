package com.evvirex.apps.best.music.playermusic.util

import android.content.Context
import android.util.TypedValue
import androidx.core.content.ContextCompat

/**
 * Colours named by theme attributes, resolved against the context's current theme.
 */
object ThemeUtils {

    fun getAttrColor(context: Context, attr: Int): Int = ColorResolver.resolveColor(context, attr)

    fun resolveColor(context: Context?, attr: Int): Int = ColorResolver.resolveColor(context, attr)

    object ColorResolver {

        fun getColorFromAttr(context: Context, attr: Int): Int = resolveColor(context, attr)

        /**
         * An attribute that names a colour resource gives that colour; a literal colour is given as
         * it is. Without a context, or when the theme lacks the attribute, the result is 0.
         */
        fun resolveColor(context: Context?, attr: Int): Int {
            val value = TypedValue()
            if (context == null || !context.theme.resolveAttribute(attr, value, true)) return 0
            return if (value.resourceId != 0) ContextCompat.getColor(context, value.resourceId) else value.data
        }
    }
}
