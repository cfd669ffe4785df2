package com.evvirex.apps.best.music.playermusic.ui.custom.waveProgress

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

/**
 * A seek bar drawn as a waveform of the bytes handed to [setRawData]: one bar per slot across the
 * width, its height the size of the byte sampled there. The part before [progress] (0..100) is
 * coloured; a drag sets the progress under the finger.
 */
open class AudioWaveView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private var rawData = ByteArray(0)
    private var onProgressListener: OnProgressListener? = null
    private var current = 0f
    protected val slotWidth = 5 * resources.displayMetrics.density
    protected val wavePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.GRAY }
    protected val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(0xFF, 0x40, 0x81) }

    var progress: Float
        get() = current
        set(value) = update(value, false)

    /**
     * Takes the bytes to draw; [listener] hears once they are sampled, after the caller has
     * returned, as the sampling runs apart from the caller.
     */
    fun setRawData(data: ByteArray, listener: OnSamplingListener) {
        rawData = data
        invalidate()
        Handler(Looper.getMainLooper()).post { listener.onComplete() }
    }

    fun setOnProgressListener(listener: OnProgressListener?) {
        onProgressListener = listener
    }

    private fun update(value: Float, byUser: Boolean) {
        current = value.coerceIn(0f, 100f)
        invalidate()
        onProgressListener?.onProgressChanged(current, byUser)
    }

    /**
     * The size of evenly spaced bytes, 0..1, one for each slot.
     */
    private fun samples(count: Int) = FloatArray(count) { i ->
        if (rawData.isEmpty()) 0f else abs(rawData[(i.toLong() * rawData.size / count).toInt()].toInt()) / 128f
    }

    override fun onDraw(canvas: Canvas) {
        val count = (width / slotWidth).toInt()
        if (count == 0) return
        val samples = samples(count)
        val split = width * current / 100f
        canvas.save()
        canvas.clipRect(0f, 0f, split, height.toFloat())
        drawWave(canvas, samples, progressPaint)
        canvas.restore()
        canvas.save()
        canvas.clipRect(split, 0f, width.toFloat(), height.toFloat())
        drawWave(canvas, samples, wavePaint)
        canvas.restore()
    }

    /**
     * Bars centred on the middle line, at least 2 px high.
     */
    protected open fun drawWave(canvas: Canvas, samples: FloatArray, paint: Paint) {
        val middle = height / 2f
        samples.forEachIndexed { i, sample ->
            val half = maxOf(1f, sample * middle)
            val left = i * slotWidth
            canvas.drawRect(left, middle - half, left + slotWidth * 0.6f, middle + half, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (width == 0) return false
        val touched = event.x / width * 100f
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                parent?.requestDisallowInterceptTouchEvent(true)
                onProgressListener?.onStartTracking(current)
                update(touched, true)
            }
            MotionEvent.ACTION_MOVE -> update(touched, true)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> onProgressListener?.onStopTracking(current)
        }
        return true
    }
}
