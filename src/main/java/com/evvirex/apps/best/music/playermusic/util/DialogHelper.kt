/*
 * Builds modal dialogs from data-bound layouts in three forms: two text buttons, two buttons with
 * an image, and a single button. Every form applies the same window setup: no title bar, not
 * cancelable, 0.8 dim behind, a width from DimensionUtils.dpToPx(300), wrap-content height and
 * centred placement. Button clicks and the back key go through small listener classes that dismiss
 * the dialog first and then call the callback. In the two-button forms the back key counts as
 * negative; in the single-button form it counts as positive. A null context returns without
 * showing anything or calling the callback.
 */
package com.evvirex.apps.best.music.playermusic.util

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.databinding.TextImageBinding
import com.evvirex.apps.best.music.playermusic.databinding.FourTextClickBinding

object DialogHelper {

    fun showTwoButtonDialog(
        context: Context?,
        title: String,
        msg: String,
        positiveButtonText: String,
        negativeButtonText: String,
        callback: TwoButtonCallback?
    ) {
        if (context == null) return
        val dialog = Dialog(context, R.style.MyDialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Turns off touch-outside and default back cancelling; the back key is instead handled by
        // the key listener set below, so it still reaches the callback.
        dialog.setCancelable(false)
        val inflater = LayoutInflater.from(context)
        // Holds the window's attribute object; the edits below only take effect when it is
        // assigned back to the window before show.
        var params: WindowManager.LayoutParams? = null
        val binding: FourTextClickBinding =
            DataBindingUtil.inflate(inflater, R.layout.custom_alert_dialog, null, false)
        dialog.setContentView(binding.root)
        val window = dialog.window
        if (window != null) {
            params = window.attributes
        }
        if (params != null) {
            params.dimAmount = 0.8f
        }
        if (params != null) {
            // Plain assignment replaces any flags already set with FLAG_DIM_BEHIND alone, which
            // dimAmount needs in order to apply.
            params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
        }
        if (params != null) {
            params.width = DimensionUtils.dpToPx(300)
        }
        if (params != null) {
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
        }
        val window2 = dialog.window
        if (window2 != null) {
            window2.setGravity(Gravity.CENTER)
        }
        val window3 = dialog.window
        if (window3 != null) {
            if (params == null) {
                throw TypeCastException("null cannot be cast to non-null type android.view.WindowManager.LayoutParams")
            }
            window3.attributes = params
        }
        // An empty message hides the body view with GONE so it leaves no blank gap.
        if (msg.isNotEmpty()) {
            binding.firstText?.visibility = View.VISIBLE
            binding.firstText?.text = msg
        } else {
            binding.firstText?.visibility = View.GONE
        }

        // In this layout fourthText is the title, thirdText the positive button and secondText the
        // negative button.
        binding.fourthText?.text = title
        binding.thirdText?.text = positiveButtonText
        // With empty negative text the negative button is hidden, leaving the positive button or
        // the back key as the only way out; its text is still assigned.
        if (negativeButtonText.isEmpty()) {
            binding.secondText?.visibility = View.GONE
        } else {
            binding.secondText?.visibility = View.VISIBLE
        }
        binding.secondText?.text = negativeButtonText

        binding.thirdText?.setOnClickListener(PositiveClickListener(dialog, callback))
        binding.secondText?.setOnClickListener(NegativeClickListener(dialog, callback))
        // Pressing back dismisses the dialog and reports onNegative.
        dialog.setOnKeyListener(CancelKeyListener(callback))
        dialog.show()
    }

    /**
     * Behaves like showTwoButtonDialog but uses the image layout. The binding is inflated before
     * the dialog exists, which is harmless because it is attached only by setContentView.
     */
    fun showImageDialog(
        context: Context?,
        title: String,
        msg: String,
        positiveButtonText: String,
        negativeButtonText: String,
        callback: TwoButtonCallback?,
        drawable: Drawable?
    ) {

        if (context == null) return
        val inflater = LayoutInflater.from(context)
        var params: WindowManager.LayoutParams? = null
        val binding: TextImageBinding =
            DataBindingUtil.inflate(inflater, R.layout.custom_alert_dialog_with_image, null, false)
        val dialog = Dialog(context, R.style.MyDialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(binding.root)
        val window = dialog.window
        if (window != null) {
            params = window.attributes
        }
        if (params != null) {
            params.dimAmount = 0.8f
        }
        if (params != null) {
            params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
        }
        if (params != null) {
            params.width = DimensionUtils.dpToPx(300)
        }
        if (params != null) {
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
        }
        val window2 = dialog.window
        if (window2 != null) {
            window2.setGravity(Gravity.CENTER)
        }
        val window3 = dialog.window
        if (window3 != null) {
            if (params == null) {
                throw TypeCastException("null cannot be cast to non-null type android.view.WindowManager.LayoutParams")
            }
            window3.attributes = params
        }
        // A null drawable leaves the image view without an image.
        binding.imageView?.setImageDrawable(drawable)
        if (msg.isNotEmpty()) {
            binding.firstText?.visibility = View.VISIBLE
            binding.firstText?.text = msg
        } else {
            binding.firstText?.visibility = View.GONE
        }

        binding.fourthText?.text = title
        binding.thirdText?.text = positiveButtonText
        if (negativeButtonText.isEmpty()) {
            binding.secondText?.visibility = View.GONE
        } else {
            binding.secondText?.visibility = View.VISIBLE
        }
        binding.secondText?.text = negativeButtonText

        binding.thirdText?.setOnClickListener(PositiveImageClickListener(dialog, callback))
        binding.secondText?.setOnClickListener(NegativeImageClickListener(dialog, callback))
        dialog.setOnKeyListener(CancelImageKeyListener(callback))
        dialog.show()
    }

    /**
     * Uses the same layout as the two-button dialog with the negative button made INVISIBLE, so it
     * keeps its space, unlike the GONE used elsewhere.
     */
    fun showSingleButtonDialog(
        context: Context?,
        title: String,
        msg: String,
        positiveButtonText: String,
        callback: SingleButtonCallback?
    ) {
        if (context == null) return
        val inflater = LayoutInflater.from(context)
        var params: WindowManager.LayoutParams? = null
        val binding: FourTextClickBinding =
            DataBindingUtil.inflate(inflater, R.layout.custom_alert_dialog, null, false)
        val dialog = Dialog(context, R.style.MyDialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(binding.root)
        val window = dialog.window
        if (window != null) {
            params = window.attributes
        }
        if (params != null) {
            params.dimAmount = 0.8f
        }
        if (params != null) {
            params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
        }
        if (params != null) {
            params.width = DimensionUtils.dpToPx(300)
        }
        if (params != null) {
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
        }
        val window2 = dialog.window
        if (window2 != null) {
            window2.setGravity(Gravity.CENTER)
        }
        val window3 = dialog.window
        if (window3 != null) {
            if (params == null) {
                throw TypeCastException("null cannot be cast to non-null type android.view.WindowManager.LayoutParams")
            }
            window3.attributes = params
        }
        // Set later than in the other builders but still before show, so the effect is the same.
        dialog.setCancelable(false)
        if (msg.isNotEmpty()) {
            binding.firstText?.visibility = View.VISIBLE
            binding.firstText?.text = msg
        } else {
            binding.firstText?.visibility = View.GONE
        }

        binding.fourthText?.text = title
        binding.thirdText?.text = positiveButtonText
        binding.secondText?.visibility = View.INVISIBLE
        binding.thirdText?.setOnClickListener(SingleButtonClickListener(dialog, callback))
        // Back maps to onPositive because this dialog has only one outcome.
        dialog.setOnKeyListener(SingleButtonKeyListener(callback))
        dialog.show()
    }

    interface SingleButtonCallback {
        fun onPositive()
    }

    /**
     * Extends SingleButtonCallback, so implementers must supply onPositive and onNegative, and one
     * object can serve either kind of dialog.
     */
    interface TwoButtonCallback : SingleButtonCallback {
        fun onNegative()
    }

    /**
     * Dismisses before calling back, so the callback runs with the dialog already closed and may
     * open another.
     */
    private class SingleButtonClickListener(
        private var dialog: Dialog,
        private var callback: SingleButtonCallback?
    ): View.OnClickListener {
        override fun onClick(view: View?) {
            dialog.dismiss()
            callback?.onPositive()
        }
    }

    private class SingleButtonKeyListener(
        private var callback: SingleButtonCallback?
    ): DialogInterface.OnKeyListener {
        /**
         * Returns true for every key code, so the dialog consumes all key events; only back
         * dismisses it and calls onPositive.
         */
        override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog?.dismiss()
                callback?.onPositive()
            }
            return true
        }
    }

    /**
     * Positive button of the text two-button dialog: dismiss, then onPositive.
     */
    private class PositiveClickListener(
        private var dialog: Dialog,
        private var callback: TwoButtonCallback?
    ): View.OnClickListener {
        override fun onClick(view: View?) {
            dialog.dismiss()
            callback?.onPositive()
        }
    }

    /**
     * Negative button of the text two-button dialog: dismiss, then onNegative.
     */
    private class NegativeClickListener(
        private var dialog: Dialog,
        private var callback: TwoButtonCallback?
    ): View.OnClickListener {
        override fun onClick(view: View?) {
            dialog.dismiss()
            callback?.onNegative()
        }
    }

    /**
     * Consumes every key; back dismisses the dialog passed to onKey and reports onNegative.
     */
    private class CancelKeyListener(
        private var callback: TwoButtonCallback?
    ): DialogInterface.OnKeyListener {
        override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog?.dismiss()
                callback?.onNegative()
            }
            return true
        }
    }

    /**
     * Same behaviour as PositiveClickListener, used by the image dialog.
     */
    private class PositiveImageClickListener(
        private var dialog: Dialog,
        private var callback: TwoButtonCallback?
    ): View.OnClickListener {
        override fun onClick(view: View?) {
            dialog.dismiss()
            callback?.onPositive()
        }
    }

    /**
     * Same behaviour as NegativeClickListener, used by the image dialog.
     */
    private class NegativeImageClickListener(
        private var dialog: Dialog,
        private var callback: TwoButtonCallback?
    ): View.OnClickListener {
        override fun onClick(view: View?) {
            dialog.dismiss()
            callback?.onNegative()
        }
    }

    /**
     * Same behaviour as CancelKeyListener: every key is consumed, and back dismisses and reports
     * onNegative.
     */
    private class CancelImageKeyListener(
        private var callback: TwoButtonCallback?
    ): DialogInterface.OnKeyListener {
        override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog?.dismiss()
                callback?.onNegative()
            }
            return true
        }
    }
}
