package com.evvirex.apps.best.music.playermusic.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A selection handle of the waveform: its drags (in screen x), focus, and left/right/centre keys
 * go to the listener, which moves the selection and places the handle.
 */
public class MarkerView extends AppCompatImageView {

    public interface MarkerListener {
        void markerTouchStart(MarkerView marker, float pos);

        void markerTouchMove(MarkerView marker, float pos);

        void markerTouchEnd(MarkerView marker);

        void markerFocus(MarkerView marker);

        void markerLeft(MarkerView marker, int velocity);

        void markerRight(MarkerView marker, int velocity);

        void markerEnter(MarkerView marker);

        void markerKeyUp();

        void markerDraw();
    }

    private MarkerListener mListener;

    public MarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
    }

    public void setListener(MarkerListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mListener != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mListener.markerTouchStart(this, event.getRawX());
                    break;
                case MotionEvent.ACTION_MOVE:
                    mListener.markerTouchMove(this, event.getRawX());
                    break;
                case MotionEvent.ACTION_UP:
                    mListener.markerTouchEnd(this);
                    break;
            }
        }
        // The view's own handling still gives clicks and focus.
        super.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        if (gainFocus && mListener != null) {
            mListener.markerFocus(this);
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mListener != null) {
            mListener.markerDraw();
        }
    }

    /**
     * A held key moves the handle faster: its velocity grows with the key's repeat count.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int velocity = 1 + event.getRepeatCount() / 2;
        if (mListener != null) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    mListener.markerLeft(this, velocity);
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    mListener.markerRight(this, velocity);
                    return true;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    mListener.markerEnter(this);
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (mListener != null) {
            mListener.markerKeyUp();
        }
        return super.onKeyUp(keyCode, event);
    }
}
