package com.evvirex.apps.best.music.playermusic.ui.custom.visualizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * Draws the bytes handed to setPlayer as bars standing out from a circle in the middle of the
 * view, one bar for each sampled byte, density bars round the circle.
 */
public class CircleBarVisualizer extends BarVisualizer {

    public CircleBarVisualizer(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        setDensity(90f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = (int) getDensity();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float outer = Math.min(cx, cy);
        float inner = outer * 0.7f;
        paint.setStrokeWidth((float) (2 * Math.PI * inner / count * 0.6));
        for (int i = 0; i < count; i++) {
            double angle = 2 * Math.PI * i / count;
            float length = (outer - inner) * level(i, count);
            float sin = (float) Math.sin(angle);
            float cos = (float) Math.cos(angle);
            canvas.drawLine(cx + sin * inner, cy - cos * inner,
                    cx + sin * (inner + length), cy - cos * (inner + length), paint);
        }
    }
}
