package com.evvirex.apps.best.music.playermusic.ui.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.atan2
import kotlin.math.min

/**
 * A ring seek bar: [progress] 0..100 is drawn clockwise from the top, and a touch on the ring
 * sets the progress at the touched angle.
 */
class CircularSeekBar(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    interface OnCircularSeekBarChangeListener {
        fun onProgressChanged(circularSeekBar: CircularSeekBar?, progress: Float, fromUser: Boolean)
        fun onStartTrackingTouch(seekBar: CircularSeekBar?)
        fun onStopTrackingTouch(seekBar: CircularSeekBar?)
    }

    private var listener: OnCircularSeekBarChangeListener? = null
    private val strokeWidth = 4 * resources.displayMetrics.density
    private val trackPaint = ringPaint(Color.GRAY)
    private val progressPaint = ringPaint(Color.rgb(0xFF, 0x00, 0x50))
    private val ring = RectF()

    private var current = 0f

    var progress: Float
        get() = current
        set(value) = update(value, false)

    fun setOnSeekBarChangeListener(listener: OnCircularSeekBarChangeListener?) {
        this.listener = listener
    }

    private fun ringPaint(color: Int) = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = color
        style = Paint.Style.STROKE
        strokeWidth = this@CircularSeekBar.strokeWidth
        strokeCap = Paint.Cap.ROUND
    }

    private fun update(value: Float, fromUser: Boolean) {
        current = value.coerceIn(0f, 100f)
        invalidate()
        listener?.onProgressChanged(this, current, fromUser)
    }

    override fun onDraw(canvas: Canvas) {
        val radius = min(width, height) / 2f - strokeWidth
        ring.set(width / 2f - radius, height / 2f - radius, width / 2f + radius, height / 2f + radius)
        canvas.drawArc(ring, 0f, 360f, false, trackPaint)
        canvas.drawArc(ring, -90f, current * 3.6f, false, progressPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                parent?.requestDisallowInterceptTouchEvent(true)
                listener?.onStartTrackingTouch(this)
                update(angleProgress(event), true)
            }
            MotionEvent.ACTION_MOVE -> update(angleProgress(event), true)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> listener?.onStopTrackingTouch(this)
        }
        return true
    }

    // Clockwise from the top: the right side is 25, the bottom 50, the left 75.
    private fun angleProgress(event: MotionEvent): Float {
        val degrees = Math.toDegrees(atan2((event.x - width / 2f).toDouble(), (height / 2f - event.y).toDouble()))
        return (((degrees + 360) % 360) / 3.6).toFloat()
    }
}
