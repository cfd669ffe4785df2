/*
 * Shows styled UI feedback: a short toast built from the custom_toast layout with an optional
 * icon, and a PopupWindow placed relative to an anchor. Where the popup appears depends on where
 * parentView sits vertically compared with the middle of the screen. The window is returned so the
 * caller can dismiss it.
 */
package com.evvirex.apps.best.music.playermusic.util

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import com.evvirex.apps.best.music.playermusic.R

object UiHelper2 {
    fun showToast(context: Context, message: String, showIcon: Boolean) {
        val inflater = LayoutInflater.from(context)
        // Inflated with no parent, so layout attributes on the layout's root are not applied.
        val layout: ViewGroup = inflater.inflate(R.layout.custom_toast, null) as ViewGroup

        val txtToast: TextView = layout.findViewById(R.id.txt_toast)
        val imgToast: ImageView = layout.findViewById(R.id.img_toast)

        txtToast.text = message
        imgToast.visibility = if (showIcon) View.VISIBLE else View.GONE

        val toast = Toast(context)
        toast.setDuration(Toast.LENGTH_SHORT)
        toast.setView(layout)
        toast.view?.setBackgroundResource(R.drawable.toast_bg)
        toast.show()
    }

    fun showPopupWindow(
        context: Context,
        popupView: View,
        anchor: View,
        parentView: View,
        anchorOnTop: Boolean,
        yOffsetDp: Int,
    ): PopupWindow {
        val popupWindow = PopupWindow(popupView, dpToPx(175), ViewGroup.LayoutParams.WRAP_CONTENT)
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow.isOutsideTouchable = true


        // Calculate the button's location in the window
        val location = IntArray(2)
        parentView.getLocationInWindow(location)
        // The vertical position measured is parentView's, not the anchor's, in window coordinates.
        val buttonY = location[1]

        // Get the screen height to calculate center
        val screenHeight = context.resources.displayMetrics?.heightPixels ?: 0
        val centerY = screenHeight / 2
        // Compared in raw pixels: on a 2000-pixel screen the center is 1000, so a parent at 1400
        // is below center and 400 away; without anchorOnTop that distance, not under 300, picks
        // the dropdown, while 1200 would show the popup at the window's end.
        val distanceFromCenter = Math.abs(centerY - buttonY)

        if (anchorOnTop) {
            if (buttonY > centerY) {
                // Below center, the drop-down is also shifted up by dpToPx(yOffsetDp); both
                // branches offset it horizontally by -dpToPx(130).
                popupWindow.showAsDropDown(
                    anchor,
                    -dpToPx(130),
                    -dpToPx(yOffsetDp),
                    Gravity.BOTTOM
                )
            } else {
                popupWindow.showAsDropDown(
                    anchor,
                    -dpToPx(130),
                    0,
                    Gravity.BOTTOM
                )
            }
        } else {
            // Adjust position based on button distance from center
            if (distanceFromCenter < 300) {
                // Close to the center: show at the end side of the window
                popupWindow.showAtLocation(anchor, Gravity.END, dpToPx(50), 0)
            } else {
                // Show as dropdown if far from center
                popupWindow.showAsDropDown(anchor, 0, 0, Gravity.END)
            }
        }
        return popupWindow
    }
}
