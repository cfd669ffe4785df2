/*
 * Connects the red-themed layout to a click listener, a playing flag and a progress value, and
 * defers every view update to a frame-time bind. The constructor maps 23 tagged views. Indices 1
 * to 22 go to the superclass, and the root is kept locally. Each setter writes its field, sets one
 * bit in the NowPlayingControls tracker, notifies observers and schedules a rebind.
 * executeBindings then passes the listener, the two values and their target views to the tracker,
 * and hasPendingBindings reads the same tracker.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binds the red player screen: its controls share the clickListener, the play button shows pause or
 * play from playing, the repeat button shows the repeat mode in progress (1 one, 2 all, otherwise off),
 * and the texts get the medium font on a full rebind.
 */
public class ActivityRedSkinBinding extends NowPlayingBinding {
    /**
     * The root LinearLayout, from slot 0.
     */
    @NonNull
    private final LinearLayout mboundView0;
    // 0x1: clickListener changed, 0x2: playing changed, 0x4: progress changed, 0x8: full rebind
    private final NowPlayingControls nowPlaying = new NowPlayingControls();

    public ActivityRedSkinBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns 23 slots indexed by tag, 0 to 22. A tagged view added to the layout
        // needs both this count and the cast list below changed.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, null, null));
    }

    /**
     * Casts follow tag order, so a mismatch surfaces as ClassCastException during inflation. The 0
     * means ViewDataBinding watches no observable local fields here.
     */
    private ActivityRedSkinBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (com.evvirex.apps.best.music.playermusic.ui.custom.CheckBoxImageView) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (com.evvirex.apps.best.music.playermusic.ui.custom.scrollView.CarouselView) bindings[15]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (android.widget.RelativeLayout) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (android.view.View) bindings[20]
            , (com.evvirex.apps.best.music.playermusic.ui.custom.visualizer.BarVisualizer) bindings[21]
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[22]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        NowPlayingControls.clearTags(bindings);
        setRootTag(root);
        // Java runs field initializers right after super(), so nowPlaying exists by now. The full
        // invalidate guarantees the first frame binds every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Flagging comes first, so the rebind that is then scheduled finds dirty state to apply.
        nowPlaying.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Decided by the tracker alone. A setter call keeps this true until executeBindings has
        // run.
        return nowPlaying.pending();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only ids 3, 2 and 4 are recognised. Any other id returns false and stores nothing. A
        // value of the wrong type throws ClassCastException, and null passes through.
        if (3 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else if (2 == variableId) {
            setPlaying((Boolean) variable);
        } else if (4 == variableId) {
            setProgress((Integer) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        // Bit 0x1 marks the listener. Id 3, notified next, is the same id that setVariable routes
        // to this setter.
        nowPlaying.mark(0x1L);
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setPlaying(@Nullable Boolean playing) {
        this.playing = playing;
        // Example: setPlaying(false) stores false and sets bit 0x2. The next bind hands false to
        // the tracker with playButton.
        nowPlaying.mark(0x2L);
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setProgress(@Nullable Integer progress) {
        this.progress = progress;
        // Example: setProgress(1) stores 1, sets bit 0x4 and notifies id 4. Any number of setter
        // calls before the next frame yield one executeBindings, because requestRebind skips
        // posting while a rebind is already pending.
        nowPlaying.mark(0x4L);
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // A fresh array of eight controls is built on each pass, in the order the tracker receives
        // them. playing pairs with playButton and progress with repeatButton, and four text views
        // follow.
        nowPlaying.bind(this.clickListener, new View[] {this.prevButton, this.playButton, this.nextButton, this.repeatButton, this.shuffleButton, this.favButton, this.closeButton, this.albumArt},
                this.playing, this.playButton, this.progress, this.repeatButton,
                this.titleText, this.artistText, this.durationText, this.totalText);
    }
}
