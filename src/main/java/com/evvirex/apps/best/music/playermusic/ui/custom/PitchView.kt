package com.evvirex.apps.best.music.playermusic.ui.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * The recorder's level strip: each level added (dBFS, 0 loudest, -60 and below silent) is a bar,
 * the newest at the right edge, older ones moving left. Bars are red while recording and grey
 * while stopped.
 */
class PitchView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val levels = ArrayList<Double>()
    private val barWidth = 3 * resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var recording = false

    fun add(db: Double) {
        levels.add(db)
        invalidate()
    }

    fun record() {
        recording = true
        invalidate()
    }

    fun stop() {
        recording = false
        invalidate()
    }

    fun clear() {
        levels.clear()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        paint.color = if (recording) Color.rgb(0xE5, 0x39, 0x35) else Color.GRAY
        val middle = height / 2f
        val visible = (width / barWidth).toInt()
        val first = maxOf(0, levels.size - visible)
        for (i in first until levels.size) {
            val level = ((levels[i] + 60) / 60).coerceIn(0.02, 1.0).toFloat()
            val right = width - (levels.size - 1 - i) * barWidth
            canvas.drawRect(right - barWidth * 0.7f, middle - middle * level, right, middle + middle * level, paint)
        }
    }
}
