/*
 * Data binding adapters for custom XML attributes: fontType applies a typeface from
 * UiHelper.loadTypeface to six text view types, and two more adapters set a RecyclerView's bottom
 * margin or any view's bottom padding from a float. Every fontType overload first checks the
 * stored app_language index and leaves the typeface unchanged unless that index is 0. Data binding
 * picks the overload by the view's declared type.
 */
@file:JvmName("BindingAdaptersKt")

package com.evvirex.apps.best.music.playermusic.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.RadioButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.evvirex.apps.best.music.playermusic.data.playback.PrefsHelper

@BindingAdapter("srcCompat")
fun setImageSrc(view: AppCompatImageView, drawable: Drawable) {
    view.setImageDrawable(drawable)
}

/**
 * When the language index is not 0, the font from the layout or theme stays in place.
 */
@BindingAdapter("fontType")
fun bindFontType(view: AppCompatTextView, type: String) {
    val context = view.context
    if (isEnglishLanguage(context)) {
        view.typeface = UiHelper.loadTypeface(context, type)
    }
}

@BindingAdapter("fontType")
fun bindFontType(view: AppCompatEditText, type: String) {
    val context = view.context
    if (isEnglishLanguage(context)) {
        view.typeface = UiHelper.loadTypeface(context, type)
    }
}

@BindingAdapter("fontType")
fun bindFontType(view: TextInputLayout, type: String) {
    val context = view.context
    if (isEnglishLanguage(context)) {
        view.typeface = UiHelper.loadTypeface(context, type)
    }
}

@BindingAdapter("fontType")
fun bindFontType(view: TextInputEditText, type: String) {
    val context = view.context
    if (isEnglishLanguage(context)) {
        view.typeface = UiHelper.loadTypeface(context, type)
    }
}

@BindingAdapter("fontType")
fun bindFontType(view: CheckedTextView, type: String) {
    val context = view.context
    if (isEnglishLanguage(context)) {
        view.typeface = UiHelper.loadTypeface(context, type)
    }
}

@BindingAdapter("fontType")
fun bindFontType(view: RadioButton, type: String) {
    val context = view.context
    if (isEnglishLanguage(context)) {
        view.typeface = UiHelper.loadTypeface(context, type)
    }
}

/**
 * Reads app_language with a default of 0, so an unset preference also counts as a match.
 */
private fun isEnglishLanguage(context: Context): Boolean {
    val idx = PrefsHelper.getInt("app_language", 0, context)
    return idx == 0
}

/**
 * Replaces all four margins and sets left, top and right to 0; the float is truncated, so 12.7
 * becomes 12 pixels. The view must already have MarginLayoutParams, or the cast throws.
 */
@BindingAdapter("android:layout_marginBottom")
fun setBottomMargin(view: RecyclerView, bottomMargin: Float) {
    val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
    layoutParams.setMargins(0, 0, 0, bottomMargin.toInt())
    view.layoutParams = layoutParams
}

/**
 * Keeps the other three paddings and truncates the float to whole pixels.
 */
@BindingAdapter("android:paddingBottom")
fun setPaddingBottom(view: View, paddingBottom: Float) {
    view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, paddingBottom.toInt())
}
