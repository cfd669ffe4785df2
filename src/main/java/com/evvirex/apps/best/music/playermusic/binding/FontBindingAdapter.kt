@file:JvmName("FontBindingAdapter")

package com.evvirex.apps.best.music.playermusic.binding

import androidx.appcompat.widget.AppCompatTextView
import androidx.databinding.BindingAdapter
import com.evvirex.apps.best.music.playermusic.util.bindFontType

/**
 * The font binding of the equalizer and folder screens: the same typeface rule as bindFontType.
 */
@BindingAdapter("font")
fun setFont(view: AppCompatTextView, type: String) {
    bindFontType(view, type)
}
