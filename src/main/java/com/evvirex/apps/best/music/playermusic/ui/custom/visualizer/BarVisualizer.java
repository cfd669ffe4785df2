package com.evvirex.apps.best.music.playermusic.ui.custom.visualizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the bytes handed to setPlayer as bars rising from the bottom: density bars across the
 * width, each as high as the byte sampled for it, read unsigned (255 fills the height).
 */
public class BarVisualizer extends View {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<Byte> bytes = new ArrayList<>();
    private float density = 50f;

    public BarVisualizer(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public float getDensity() {
        return density;
    }

    /**
     * The number of bars.
     */
    public void setDensity(float density) {
        this.density = density;
        invalidate();
    }

    public void setPlayer(List<Byte> bytes) {
        this.bytes = bytes;
        invalidate();
    }

    /**
     * The unsigned value of the byte sampled for bar i of count, 0..1.
     */
    protected float level(int i, int count) {
        if (bytes.isEmpty()) {
            return 0f;
        }
        return (bytes.get((int) ((long) i * bytes.size() / count)) & 0xFF) / 255f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = (int) density;
        float slot = getWidth() / (float) count;
        for (int i = 0; i < count; i++) {
            float top = getHeight() * (1f - level(i, count));
            canvas.drawRect(i * slot + slot * 0.15f, top, (i + 1) * slot - slot * 0.15f, getHeight(), paint);
        }
    }
}
