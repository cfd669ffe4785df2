package com.evvirex.apps.best.music.playermusic.ui.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import kotlin.math.abs
import kotlin.math.sin

/**
 * The "now playing" mark of a row: three bars that rise and fall while animating and rest low
 * when stopped.
 */
class EqualizerView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(0xFF, 0x40, 0x81) }
    private var animating = false

    fun animateBars() {
        animating = true
        postInvalidateOnAnimation()
    }

    fun stopBars() {
        animating = false
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val seconds = SystemClock.uptimeMillis() / 1000f
        val slot = width / 3f
        for (i in 0 until 3) {
            val level = if (animating) 0.2f + 0.8f * abs(sin(seconds * (3f + i) + i)) else 0.25f
            canvas.drawRect(i * slot + slot * 0.15f, height * (1f - level), (i + 1) * slot - slot * 0.15f, height.toFloat(), paint)
        }
        if (animating) postInvalidateOnAnimation()
    }
}
