package com.evvirex.apps.best.music.playermusic.ui.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import kotlin.math.PI
import kotlin.math.sin

/**
 * Sine waves across the middle of the view, narrowing to nothing at both ends. Each wave has its
 * amplitude (a share of half the height), its number of cycles across the width and its speed in
 * cycles a second; while animating the waves travel.
 */
class DynamicSineWaveView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private class Wave(val amplitude: Float, val cycle: Float, val speed: Float, val paint: Paint)

    private val waves = ArrayList<Wave>()
    private val path = Path()
    private var amplitudeScale = 1f
    private var animating = false
    private var startTime = 0L
    private var phaseTime = 0f

    /**
     * A colour and a stroke of 0 draw the wave in white, 1 dp wide.
     */
    fun addWave(amplitude: Float, cycle: Float, speed: Float, color: Int, strokeWidth: Float) {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            this.color = if (color == 0) Color.WHITE else color
            this.strokeWidth = if (strokeWidth == 0f) resources.displayMetrics.density else strokeWidth
        }
        waves.add(Wave(amplitude, cycle, speed, paint))
        invalidate()
    }

    fun setBaseWaveAmplitudeScale(scale: Float) {
        amplitudeScale = scale
        invalidate()
    }

    fun startAnimation() {
        if (animating) return
        animating = true
        startTime = SystemClock.uptimeMillis() - (phaseTime * 1000).toLong()
        postInvalidateOnAnimation()
    }

    /**
     * The waves stay where they are.
     */
    fun stopAnimation() {
        animating = false
    }

    override fun onDraw(canvas: Canvas) {
        if (animating) phaseTime = (SystemClock.uptimeMillis() - startTime) / 1000f
        val middle = height / 2f
        for (wave in waves) {
            path.rewind()
            var x = 0
            while (x <= width) {
                val along = x / width.toFloat()
                val envelope = sin(PI * along).toFloat()
                val angle = 2 * PI * (wave.cycle * along - wave.speed * phaseTime)
                val y = middle - middle * wave.amplitude * amplitudeScale * envelope * sin(angle).toFloat()
                if (x == 0) path.moveTo(0f, y) else path.lineTo(x.toFloat(), y)
                x += 4
            }
            canvas.drawPath(path, wave.paint)
        }
        if (animating) postInvalidateOnAnimation()
    }
}
