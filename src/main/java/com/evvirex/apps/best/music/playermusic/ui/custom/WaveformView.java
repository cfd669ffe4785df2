/*
 * The view draws a waveform of normalised frame heights, one frame per pixel column. setSoundFile
 * turns the file's gains into those heights, and the pixel/time conversions use the file's sample
 * rate and samples per frame. setParameters and setPlayback only store the offset, selection and
 * cursor position, so they take effect at the next onDraw. Touches reach the listener through
 * onTouchEvent, and flings through the gesture detector. The listener's waveformDraw runs after
 * each draw.
 */
package com.evvirex.apps.best.music.playermusic.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.evvirex.apps.best.music.playermusic.ui.custom.soundfile.SoundFile;

/**
 * Draws a SoundFile's frame gains, one frame per pixel, scrolled by an offset, with the selection
 * between the start and end positions in another colour and a playback cursor. Touches and
 * flings go to the listener, which moves the offset and the selection.
 */
public class WaveformView extends View {

    /**
     * Of these callbacks, this view calls only the touch, fling and draw ones.
     */
    public interface WaveformListener {
        void waveformTouchStart(float x);

        void waveformTouchMove(float x);

        void waveformTouchEnd();

        void waveformFling(float x);

        void waveformDraw();

        void waveformZoomIn();

        void waveformZoomOut();
    }

    /**
     * Each paint has a stroke width of 1, so each frame fills exactly one pixel column.
     */
    private final Paint mSelectedPaint = paint(Color.parseColor("#FF9800"));
    private final Paint mUnselectedPaint = paint(Color.parseColor("#90A4AE"));
    private final Paint mPlaybackPaint = paint(Color.parseColor("#E53935"));
    private final GestureDetector mGestureDetector;
    private WaveformListener mListener;
    private SoundFile mSoundFile;
    private float[] mHeights;
    private int mSelectionStart;
    private int mSelectionEnd;
    private int mOffset;
    private int mPlaybackPos = -1;

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The detector sees every event before onTouchEvent's own switch, and onFling passes on
        // only the horizontal velocity.
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (mListener != null) {
                    mListener.waveformFling(velocityX);
                }
                return true;
            }
        });
    }

    private static Paint paint(int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStrokeWidth(1f);
        return paint;
    }

    public void setListener(WaveformListener listener) {
        mListener = listener;
    }

    public boolean hasSoundFile() {
        return mSoundFile != null;
    }

    /**
     * Keeps the file and scales its gains between the smallest and the largest to 0.1..1 of the
     * view's height.
     */
    public void setSoundFile(SoundFile soundFile) {
        mSoundFile = soundFile;
        int[] gains = soundFile.getFrameGains();
        int frames = soundFile.getNumFrames();
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        for (int i = 0; i < frames; i++) {
            min = Math.min(min, gains[i]);
            max = Math.max(max, gains[i]);
        }
        mHeights = new float[frames];
        for (int i = 0; i < frames; i++) {
            // Example: with gains from 10 to 60, a gain of 35 gives 0.1 + 0.9 * 25 / 50 = 0.55.
            // When all gains are equal, every height is 1, which avoids dividing by zero. With no
            // frames, the array is empty.
            mHeights[i] = max > min ? 0.1f + 0.9f * (gains[i] - min) / (max - min) : 1f;
        }
        invalidate();
    }

    public boolean isInitialized() {
        return mHeights != null;
    }

    public int maxPos() {
        return mHeights == null ? 0 : mHeights.length;
    }

    /**
     * The first frame that starts at or after the time, so that a time typed in whole seconds
     * shows again as that second. Before a file is set every time maps to pixel 0 and back.
     */
    public int secondsToPixels(double seconds) {
        if (mSoundFile == null) {
            return 0;
        }
        // Example: at 8000 Hz and 160 samples per frame there are 50 frames a second, so 1.5 s
        // gives 75. The 1e-6 keeps a product that lands a hair above 75 from rounding up to 76.
        return (int) Math.ceil(seconds * mSoundFile.getSampleRate() / mSoundFile.getSamplesPerFrame() - 1e-6);
    }

    public double pixelsToSeconds(int pixels) {
        if (mSoundFile == null) {
            return 0;
        }
        return pixels * (double) mSoundFile.getSamplesPerFrame() / mSoundFile.getSampleRate();
    }

    public int millisecsToPixels(int msecs) {
        return secondsToPixels(msecs / 1000.0);
    }

    public int pixelsToMillisecs(int pixels) {
        // Adding 0.5 before truncating rounds a non-negative time to the nearest millisecond.
        return (int) (pixelsToSeconds(pixels) * 1000 + 0.5);
    }

    /**
     * Start is inclusive and end exclusive, as the colour test in onDraw shows.
     */
    public void setParameters(int start, int end, int offset) {
        mSelectionStart = start;
        mSelectionEnd = end;
        mOffset = offset;
    }

    /**
     * The pixel of the playback cursor; -1 hides it.
     */
    public void setPlayback(int pos) {
        mPlaybackPos = pos;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener, every event is swallowed. An event the detector consumes, such as
        // the lift that ends a fling, reaches only waveformFling and not waveformTouchEnd.
        if (mListener == null || mGestureDetector.onTouchEvent(event)) {
            return true;
        }
        // The action is not masked, so cancel and secondary-pointer events fall through unhandled.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mListener.waveformTouchStart(event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                mListener.waveformTouchMove(event.getX());
                break;
            case MotionEvent.ACTION_UP:
                mListener.waveformTouchEnd();
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mHeights == null) {
            return;
        }
        int width = getMeasuredWidth();
        float center = getMeasuredHeight() / 2f;
        // Drawing stops at the view's width or at the last frame. A negative offset leaves blank
        // columns at the left through the continue below.
        for (int x = 0; x < width && mOffset + x < mHeights.length; x++) {
            int frame = mOffset + x;
            if (frame < 0) {
                continue;
            }
            Paint paint = frame >= mSelectionStart && frame < mSelectionEnd ? mSelectedPaint : mUnselectedPaint;
            // A height of 1 spans the full view height, because half is measured from the centre
            // both ways.
            float half = center * mHeights[frame];
            canvas.drawLine(x, center - half, x, center + half, paint);
        }
        // The cursor is drawn only inside the visible window, so -1 stays hidden while the offset
        // is 0 or more.
        if (mPlaybackPos >= mOffset && mPlaybackPos < mOffset + width) {
            canvas.drawLine(mPlaybackPos - mOffset, 0, mPlaybackPos - mOffset, getMeasuredHeight(), mPlaybackPaint);
        }
        if (mListener != null) {
            mListener.waveformDraw();
        }
    }
}
