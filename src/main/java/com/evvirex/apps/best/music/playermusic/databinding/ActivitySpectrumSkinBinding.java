/*
 * Connects the spectrum layout to a click listener, a playing flag and a position value, and
 * applies them in a frame-time bind rather than immediately. The constructor maps 22 tagged views.
 * Indices 1 to 21 go to the superclass, and the root is kept. Every setter stores its value, marks
 * one bit in the NowPlayingControls tracker, notifies observers and requests a rebind.
 * executeBindings then gives the tracker the current values, the eight controls and the texts, and
 * hasPendingBindings consults the same tracker.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binds the spectrum player screen: its controls share the clickListener, the play button shows pause or
 * play from playing, the repeat button shows the repeat mode in position (1 one, 2 all, otherwise off),
 * and the texts get the medium font on a full rebind.
 */
public class ActivitySpectrumSkinBinding extends CarouselPlayerBinding {
    /**
     * The layout root, from slot 0 of the bindings.
     */
    @NonNull
    private final LinearLayout mboundView0;
    // 0x1: clickListener changed, 0x2: playing changed, 0x4: position changed, 0x8: full rebind
    private final NowPlayingControls nowPlaying = new NowPlayingControls();

    public ActivitySpectrumSkinBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 22 slots by tag, 0 to 21. Adding a tagged view requires raising this
        // count and extending the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, null, null));
    }

    /**
     * The casts must follow the layout's tag order, or inflation throws ClassCastException.
     * Passing 0 tells ViewDataBinding there are no observable local fields to track.
     */
    private ActivitySpectrumSkinBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (android.widget.RelativeLayout) bindings[3]
            , (com.evvirex.apps.best.music.playermusic.ui.custom.CircularSeekBar) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (com.evvirex.apps.best.music.playermusic.ui.custom.CheckBoxImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (android.widget.RelativeLayout) bindings[15]
            , (com.evvirex.apps.best.music.playermusic.ui.custom.scrollView.CarouselView) bindings[16]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[17]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.view.View) bindings[20]
            , (com.evvirex.apps.best.music.playermusic.ui.custom.visualizer.CircleBarVisualizer) bindings[21]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        NowPlayingControls.clearTags(bindings);
        setRootTag(root);
        // Because super() has already returned, the nowPlaying initializer has run. The full
        // invalidate ensures the first frame binds all views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flags are set first, so the rebind scheduled next has something to apply.
        nowPlaying.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // This reads only the tracker, so a value set through a setter keeps it true until
        // executeBindings clears it.
        return nowPlaying.pending();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // This layout uses ids 3, 2 and 4. Any other id returns false with no effect. A wrong
        // value type fails the cast with ClassCastException, while null passes to the setter.
        if (3 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else if (2 == variableId) {
            setPlaying((Boolean) variable);
        } else if (4 == variableId) {
            setPosition((Integer) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        // Bit 0x1 is the listener's flag. notifyPropertyChanged(3) reaches observers of the same
        // id that setVariable routes here.
        nowPlaying.mark(0x1L);
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setPlaying(@Nullable Boolean playing) {
        this.playing = playing;
        // Example: setPlaying(true) stores true, sets bit 0x2 and notifies id 2. On the next frame
        // true reaches the tracker with playButton.
        nowPlaying.mark(0x2L);
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setPosition(@Nullable Integer position) {
        this.position = position;
        // Example: setPosition(1) stores 1 and sets bit 0x4. Setter calls made before the next
        // frame share one executeBindings, because requestRebind does not repost while a rebind is
        // pending.
        nowPlaying.mark(0x4L);
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // A new array of eight controls is built each pass, and the tracker receives them in this
        // order. playing pairs with playButton and position with repeatButton, then come the
        // title, time, album and artist texts.
        nowPlaying.bind(this.clickListener, new View[] {this.queueButton, this.shuffleButton, this.nextButton, this.playButton, this.prevButton, this.repeatButton, this.moreButton, this.closeButton},
                this.playing, this.playButton, this.position, this.repeatButton,
                this.titleText, this.timeText, this.albumText, this.artistText);
    }
}
