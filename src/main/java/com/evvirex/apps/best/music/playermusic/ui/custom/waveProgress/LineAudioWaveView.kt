/*
 * Sets both inherited paints to stroke and replaces the bar drawing with one path. AudioWaveView's
 * onDraw calls drawWave twice, clipped first to the played part with progressPaint and then to the
 * rest with wavePaint, so the one line changes colour where the progress falls.
 */
package com.evvirex.apps.best.music.playermusic.ui.custom.waveProgress

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet

/**
 * The wave seek bar drawn as one line through the sampled bytes, alternating above and below the
 * middle.
 */
class LineAudioWaveView(context: Context, attrs: AttributeSet?) : AudioWaveView(context, attrs) {

    private val path = Path()

    init {
        for (paint in arrayOf(wavePaint, progressPaint)) {
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = slotWidth / 3
        }
    }

    override fun drawWave(canvas: Canvas, samples: FloatArray, paint: Paint) {
        val middle = height / 2f
        // The path is reused across both calls in each frame, so it is rewound first; otherwise
        // the second call would add its points to the first line.
        path.rewind()
        path.moveTo(0f, middle)
        samples.forEachIndexed { i, sample ->
            val side = if (i % 2 == 0) -1 else 1
            path.lineTo((i + 0.5f) * slotWidth, middle + side * sample * middle)
        }
        path.lineTo(width.toFloat(), middle)
        canvas.drawPath(path, paint)
    }
}
