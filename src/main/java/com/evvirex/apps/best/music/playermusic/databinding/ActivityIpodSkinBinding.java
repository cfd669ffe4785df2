/*
 * Connects the iPod-style layout to a click listener, a playing flag and a progress value, and
 * applies them on the next frame instead of at once. Twenty tagged views are mapped. Slots 1 to 19
 * go to the superclass, and the root is kept here. The three setters share one pattern: store the
 * value, flag one bit in the NowPlayingControls tracker, notify observers, request a rebind.
 * executeBindings hands the tracker the current values with the controls and texts they update,
 * and hasPendingBindings asks the same tracker.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binds the iPod player screen: its controls share the clickListener, the play button shows pause or
 * play from playing, the repeat button shows the repeat mode in progress (1 one, 2 all, otherwise off),
 * and the texts get the medium font on a full rebind.
 */
public class ActivityIpodSkinBinding extends PlayerScreenBinding2 {
    /**
     * Slot 0 of the mapped bindings, the layout root.
     */
    @NonNull
    private final LinearLayout mboundView0;
    // 0x1: clickListener changed, 0x2: playing changed, 0x4: progress changed, 0x8: full rebind
    private final NowPlayingControls nowPlaying = new NowPlayingControls();

    public ActivityIpodSkinBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 20 slots by tag index. The casts below read slots 1 to 19 in that
        // order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, null, null));
    }

    /**
     * If a cast disagrees with the layout's tag at that index, inflation throws
     * ClassCastException. Passing 0 means no observable local fields are tracked.
     */
    private ActivityIpodSkinBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (android.widget.FrameLayout) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (com.evvirex.apps.best.music.playermusic.ui.custom.scrollView.CarouselView) bindings[13]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[14]
            , (androidx.legacy.widget.Space) bindings[15]
            , (androidx.legacy.widget.Space) bindings[16]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.view.View) bindings[18]
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[19]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        NowPlayingControls.clearTags(bindings);
        setRootTag(root);
        // This call comes after super(), when the nowPlaying initializer has run. It marks all
        // state dirty, so the first frame does a full bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The tracker is flagged before the rebind is requested, so the scheduled pass has work.
        nowPlaying.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // This depends only on the tracker, so values set after the last bind keep it true.
        return nowPlaying.pending();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only ids 3, 2 and 4 are handled, and any other id returns false without side effects.
        // The casts throw ClassCastException for the wrong type, while null reaches the setter.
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
        // Sets bit 0x1 and notifies id 3, which setVariable also routes to this setter.
        nowPlaying.mark(0x1L);
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setPlaying(@Nullable Boolean playing) {
        this.playing = playing;
        // Example: setPlaying(true) stores true and sets bit 0x2. On the next frame true reaches
        // the tracker alongside playButton.
        nowPlaying.mark(0x2L);
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setProgress(@Nullable Integer progress) {
        this.progress = progress;
        // Example: setProgress(2) stores 2, sets bit 0x4 and notifies id 4. Calls made before the
        // frame share one rebind, because requestRebind posts only once while a rebind is pending.
        nowPlaying.mark(0x4L);
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The controls array is rebuilt on each bind, and its order is what the tracker receives.
        // playing is paired with playButton and progress with repeatButton, then come the title
        // and duration texts.
        nowPlaying.bind(this.clickListener, new View[] {this.prevButton, this.playButton, this.nextButton, this.repeatButton, this.shuffleButton, this.favButton, this.closeButton, this.albumArt},
                this.playing, this.playButton, this.progress, this.repeatButton,
                this.titleText, this.durationText);
    }
}
