/*
 * Groups stateless UI helpers for bitmaps, dialogs, the soft keyboard, fonts, regex checks and the
 * status bar. getDrawableBitmap runs a resource through getTintedDrawable and then
 * drawableToBitmap, and showProgressDialog returns a non-cancelable dialog that is closed through
 * dismissDialog. drawableToBitmap, createRoundedDrawable and imageToBytes catch their failures,
 * print them and return null or an empty array instead of throwing.
 */
package com.evvirex.apps.best.music.playermusic.util

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.databinding.DataBindingUtil

import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.databinding.SingleTextBaseBinding
import com.evvirex.apps.best.music.playermusic.ui.ads.BaseActivity
import com.evvirex.apps.best.music.playermusic.util.ThemeUtils.ColorResolver

import java.io.ByteArrayOutputStream
import java.util.regex.Pattern

object UiHelper {

    /**
     * A BitmapDrawable hands back its own bitmap, so the caller shares it; any other drawable is
     * drawn into a new ARGB_8888 bitmap. Any exception gives null.
     */
    private fun drawableToBitmap(drawable: Drawable): Bitmap? {
        try {
            if (drawable is BitmapDrawable) {
                if (drawable.bitmap != null) {
                    return drawable.bitmap
                }
            }
            // Drawables with no intrinsic size, such as plain colors that report -1, fall back to
            // a single pixel.
            val bitmap: Bitmap? = if (drawable.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0) {
                Bitmap.createBitmap(
                    1,
                    1,
                    Bitmap.Config.ARGB_8888
                ) // Single color bitmap will be created of 1x1 pixel
            } else {
                Bitmap.createBitmap(
                    drawable.intrinsicWidth,
                    drawable.intrinsicHeight,
                    Bitmap.Config.ARGB_8888
                )
            }
            val canvas = bitmap?.let { Canvas(it) }
            // Bounds must match the bitmap, because a drawable's default bounds are empty and it
            // would draw nothing.
            drawable.setBounds(0, 0, canvas?.width ?: 0, canvas?.height ?: 0)
            canvas?.let { drawable.draw(it) }
            return bitmap
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun showProgressDialog(context: Context, msg: String): AlertDialog {
        val layoutInflater = LayoutInflater.from(context)
        val binding: SingleTextBaseBinding = DataBindingUtil.inflate(
            layoutInflater,
            R.layout.progress_dialog,
            null,
            false
        )
        // The message is set after show() on the same bound view, so it still appears in the
        // visible dialog.
        val builder = AlertDialog.Builder(context, R.style.MyAlertDialogStyle)
        builder.setView(binding.root)
        // Back presses and outside taps can't close it, so it stays until dismissDialog or dismiss
        // is called.
        builder.setCancelable(false)
        val dialog = builder.show()
        binding.textView.text = msg
        return dialog
    }

    fun dismissDialog(dialog: AlertDialog?) {
        dialog?.let {
            // Null or already hidden dialogs are skipped, so a second call does nothing.
            if (it.isShowing)
                it.dismiss()
        }
    }

    /**
     * Compresses the image to JPEG at quality 50. A failure gives an empty array rather than an
     * exception, so callers should check its size; a null bitmap also leaves the stream, and so
     * the array, empty.
     */
    fun imageToBytes(uri: Uri, context: Context): ByteArray {
        try {
            val selectedFile = MediaStore.Images.Media.getBitmap(
                context.contentResolver, uri
            )
            val stream = ByteArrayOutputStream()
            selectedFile?.compress(Bitmap.CompressFormat.JPEG, 50, stream)
            return stream.toByteArray()
        } catch (e: Exception) {
            e.printStackTrace()
            return ByteArray(0)
        }
    }

    /**
     * Null when the context is null or the resource does not resolve.
     */
    fun getDrawableBitmap(@DrawableRes drawId: Int, context: Context?): Bitmap? {
        val drawable = getTintedDrawable(drawId, context)
        return drawable?.let { drawableToBitmap(it) }
    }

    /**
     * Hides by default. Hiding uses the view's window token, so the view must be attached to a
     * window for it to take effect.
     */
    fun setKeyboardVisible(view: EditText, visible: Boolean = false) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (visible)
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        else
            imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Fills an anti-aliased rounded rectangle, then SRC_IN paints the bitmap only where that shape
     * already has pixels, which leaves the corners transparent. The radius is in pixels: 16 on a
     * 100x100 bitmap bends each corner over 16 px. A null bitmap or any exception gives null.
     */
    fun createRoundedDrawable(resources: Resources, bitmap: Bitmap?, radius: Int): BitmapDrawable? {
        try {
            if (bitmap == null)
                return null
            val output = Bitmap.createBitmap(
                bitmap.width,
                bitmap.height, Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(output)
            val paint = Paint()
            val rect = Rect(0, 0, bitmap.width, bitmap.height)
            val rectF = RectF(rect)
            val roundPx = radius.toFloat()
            paint.isAntiAlias = true
            canvas.drawARGB(0, 0, 0, 0)
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint)
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            canvas.drawBitmap(bitmap, rect, rect, paint)
            return BitmapDrawable(resources, output)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }

    }

    /**
     * Builds fonts/<selected font name>-<Weight>.ttf from FontManager's stored choice: with a
     * selected name "Sans", "bold" gives "fonts/Sans-Bold.ttf", and any unknown type falls back to
     * Regular.
     */
    fun loadTypeface(context: Context, type: String): Typeface? {
        return when (type) {
            "medium" -> {
                FontManager
                    .getTypeface("fonts/" + FontManager.getSelectedFontName(context) + "-Medium.ttf",context)
            }
            "bold" -> {
                FontManager
                    .getTypeface("fonts/" + FontManager.getSelectedFontName(context) + "-Bold.ttf",context)
            }
            "regular" -> {
                FontManager
                    .getTypeface("fonts/" + FontManager.getSelectedFontName(context) + "-Regular.ttf",context)
            }
            else -> {
                FontManager
                    .getTypeface("fonts/" + FontManager.getSelectedFontName(context) + "-Regular.ttf",context)
            }
        }
    }

    /**
     * Compiles the pattern on every call; matches() needs the whole text to match, so with
     * TIME_REG "03:45" passes but "03:45 " fails.
     */
    fun matchesPattern(expression: String, validatingText: String): Boolean {
        return Pattern.compile(expression).matcher(validatingText).matches()
    }

    /**
     * Wraps the drawable with DrawableCompat.wrap so a tint can later be set through
     * DrawableCompat; no tint is applied here. A null context or an unresolved id gives null.
     */
    fun getTintedDrawable(@DrawableRes id: Int, context: Context?): Drawable? {
        return context?.let {
            val resDrawable = AppCompatResources.getDrawable(it, id)
            resDrawable?.let {
                DrawableCompat.wrap(resDrawable)
            }
        }
    }

    /**
     * Clearing translucency and drawing system bar backgrounds are both needed before
     * statusBarColor has any effect.
     */
    fun setStatusBarColor(@ColorRes colorRes: Int, activity: BaseActivity) {
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity.window.statusBarColor = ContextCompat.getColor(activity, colorRes)
    }

    /**
     * Works like setStatusBarColor, but the color comes from ColorResolver.resolveColor with the
     * given attribute instead of from a color resource.
     */
    fun setStatusBarColorCompat(colorAttr: Int, activity: BaseActivity) {
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity.window.statusBarColor = ColorResolver.resolveColor(activity, colorAttr)
    }
}
