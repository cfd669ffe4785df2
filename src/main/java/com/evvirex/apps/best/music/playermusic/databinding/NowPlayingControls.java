package com.evvirex.apps.best.music.playermusic.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.evvirex.apps.best.music.playermusic.R;
import com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt;

/**
 * The bindings of the eight now-playing screens share this: their dirty flags (0x1 click listener,
 * 0x2 playing, 0x4 repeat mode, 0x8 full rebind), one click delegate for their controls, the play
 * button's pause or play image, the repeat button's image for the mode (1 one, 2 all, otherwise
 * off) and the medium font of their texts on a full rebind.
 */
final class NowPlayingControls {
    private ScrollFourTextBinding.DelegatingClickListener clickDelegate;
    private long dirtyFlags = 0x8L;

    /** Every bound view gives up its binding tag once it has been found. */
    static void clearTags(Object[] bindings) {
        for (Object view : bindings) {
            ((View) view).setTag(null);
        }
    }

    synchronized void invalidateAll() {
        dirtyFlags = 0x8L;
    }

    synchronized boolean pending() {
        return dirtyFlags != 0;
    }

    synchronized void mark(long flag) {
        dirtyFlags |= flag;
    }

    void bind(View.OnClickListener clickListener, View[] controls, Boolean playing, AppCompatImageView playButton,
              Integer repeatMode, AppCompatImageView repeatButton, AppCompatTextView... texts) {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        if ((flags & 0x9L) != 0) {
            View.OnClickListener listener = null;
            if (clickListener != null) {
                if (clickDelegate == null) {
                    clickDelegate = new ScrollFourTextBinding.DelegatingClickListener();
                }
                listener = clickDelegate.setTarget(clickListener);
            }
            for (View control : controls) {
                control.setOnClickListener(listener);
            }
        }
        if ((flags & 0xAL) != 0) {
            BindingAdaptersKt.setImageSrc(playButton, playButton.getContext().getDrawable(
                    Boolean.TRUE.equals(playing) ? R.drawable.ic_pause : R.drawable.ic_play));
        }
        if ((flags & 0xCL) != 0) {
            int mode = repeatMode == null ? 0 : repeatMode;
            BindingAdaptersKt.setImageSrc(repeatButton, repeatButton.getContext().getDrawable(
                    mode == 1 ? R.drawable.ic_repeat_one : mode == 2 ? R.drawable.ic_repeat_all : R.drawable.ic_repeat_off));
        }
        if ((flags & 0x8L) != 0) {
            for (AppCompatTextView text : texts) {
                BindingAdaptersKt.bindFontType(text, text.getResources().getString(R.string.medium));
            }
        }
    }
}
