package com.evvirex.apps.best.music.playermusic.util

import android.content.res.Resources
import kotlin.math.roundToInt

object DimensionUtils {

    /**
     * Density-independent pixels to pixels by the screen's density, rounded to the nearest pixel.
     */
    fun dpToPx(dp: Int): Int {
        return (dp * Resources.getSystem().displayMetrics.density).roundToInt()
    }

    fun dp(dp: Int): Int = dpToPx(dp)

    fun sizeToPx(size: Int): Int = dpToPx(size)
}

fun dpToPx(dp: Int): Int = DimensionUtils.dpToPx(dp)
