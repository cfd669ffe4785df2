/*
 * Connects the default player layout to a click listener, an enabled flag and a count, and defers
 * all view updates to a frame-time bind. The public constructor maps 22 tagged views. Indices 1 to
 * 21 go to the superclass, and this class keeps only the root. Each setter records its value, sets
 * one bit in the shared NowPlayingControls tracker, notifies observers and requests a rebind.
 * executeBindings then gives the tracker the current values together with the buttons and texts
 * they drive. The same tracker reports whether anything is pending.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binds the default player screen: its controls share the clickListener, the play button shows pause or
 * play from enabled, the repeat button shows the repeat mode in count (1 one, 2 all, otherwise off),
 * and the texts get the medium font on a full rebind.
 */
public class ActivityDefaultSongBinding extends PlayerBinding2 {
    /**
     * The layout root, taken from slot 0 of the mapped bindings.
     */
    @NonNull
    private final LinearLayout mboundView0;
    // 0x1: clickListener changed, 0x2: enabled changed, 0x4: count changed, 0x8: full rebind
    private final NowPlayingControls nowPlaying = new NowPlayingControls();

    public ActivityDefaultSongBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 is the size of the tag array. Slots 0 to 21 must line up with the casts below, so
        // adding a tagged view means changing both.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, null, null));
    }

    /**
     * The 0 local field count means ViewDataBinding registers no observable-field listeners for
     * this layout.
     */
    private ActivityDefaultSongBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (android.widget.FrameLayout) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (android.widget.FrameLayout) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (android.widget.LinearLayout) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[14]
            , (android.widget.RelativeLayout) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (com.evvirex.apps.best.music.playermusic.ui.custom.scrollView.CarouselView) bindings[17]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[18]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[19]
            , (android.widget.RelativeLayout) bindings[20]
            , (com.evvirex.apps.best.music.playermusic.ui.custom.waveProgress.AudioWaveView) bindings[21]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        NowPlayingControls.clearTags(bindings);
        setRootTag(root);
        // nowPlaying is already built at this point, because field initializers run right after
        // super(). The full invalidate makes the first frame fill in every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flags are set before scheduling, so the scheduled pass sees dirty state.
        nowPlaying.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The result comes only from the tracker's flags, and they stay set from a setter call
        // until the bind runs.
        return nowPlaying.pending();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Routes ids 3, 2 and 4 to their setters. Any other id leaves state alone and returns
        // false. A wrongly typed value throws ClassCastException at the cast, and null is passed
        // through.
        if (3 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else if (2 == variableId) {
            setEnabled((Boolean) variable);
        } else if (4 == variableId) {
            setCount((Integer) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        // Sets bit 0x1, then notifies id 3, the same id that setVariable maps to this setter.
        nowPlaying.mark(0x1L);
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setEnabled(@Nullable Boolean enabled) {
        this.enabled = enabled;
        // Example: setEnabled(false) stores false and sets bit 0x2. The next bind hands false to
        // the tracker together with playButton.
        nowPlaying.mark(0x2L);
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setCount(@Nullable Integer count) {
        this.count = count;
        // Example: setCount(1) stores 1, sets bit 0x4 and notifies id 4. Three setter calls within
        // one frame still lead to a single executeBindings, because requestRebind does not post
        // again while a rebind is pending.
        nowPlaying.mark(0x4L);
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // A new array is built on every bind, in the order the tracker receives the eight buttons.
        // enabled goes with playButton and count with repeatButton, followed by four text views.
        nowPlaying.bind(this.clickListener, new View[] {this.repeatButton, this.playButton, this.nextButton, this.shuffleButton, this.previousButton, this.closeButton, this.moreButton, this.queueButton},
                this.enabled, this.playButton, this.count, this.repeatButton,
                this.titleText, this.artistText, this.timeText, this.durationText);
    }
}
