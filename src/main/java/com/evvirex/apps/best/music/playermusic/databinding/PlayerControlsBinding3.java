/*
 * Abstract data-binding base for a player controls layout. It keeps final references to every
 * control view, from the title and artist text through the transport, repeat, shuffle, queue,
 * favorite and lyrics buttons to the seek bar and wave view, all handed in once by a generated
 * subclass. Three bindable variables, a click listener, a play state and a position, change only
 * through abstract setters that the subclass implements to push them into the views. Only the play
 * state has a public getter here.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evvirex.apps.best.music.playermusic.ui.custom.CheckBoxImageView;
import com.evvirex.apps.best.music.playermusic.ui.custom.CircularImageView;
import com.evvirex.apps.best.music.playermusic.ui.custom.DynamicSineWaveView;

public abstract class PlayerControlsBinding3 extends ViewDataBinding {
    @NonNull
    public final View shadow;
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final CircularImageView albumArt;
    @NonNull
    public final AppCompatImageView nextButton;
    @NonNull
    public final RelativeLayout container;
    @NonNull
    public final AppCompatTextView artistText;
    /**
     * One listener field serves the whole layout; which views it is attached to is decided by the
     * subclass's bindings, and only the setter changes it.
     */
    @Bindable
    protected View.OnClickListener clickListener;
    @NonNull
    public final ConstraintLayout controlsLayout;
    @NonNull
    public final CheckBoxImageView favoriteCheck;
    @NonNull
    public final AppCompatImageView prevButton;
    @NonNull
    public final AppCompatImageView repeatButton;
    @NonNull
    public final AppCompatImageView shuffleButton;
    @NonNull
    public final AppCompatImageView queueButton;
    @NonNull
    public final AppCompatImageView menuButton;
    @NonNull
    public final AppCompatImageView closeButton;
    @NonNull
    public final AppCompatImageView lyricsButton;
    @NonNull
    public final AppCompatTextView durationText;
    @NonNull
    public final AppCompatImageView coverIcon;
    @NonNull
    public final AppCompatTextView elapsedText;
    @NonNull
    public final RelativeLayout seekContainer;
    @NonNull
    public final View separator;
    @NonNull
    public final DynamicSineWaveView waveView;
    @NonNull
    public final AppCompatSeekBar seekBar;
    /**
     * position and playing are boxed and start as null until a setter runs, so code reading
     * getPlaying must handle null before unboxing.
     */
    @Bindable
    protected Integer position;
    @Bindable
    protected Boolean playing;

    protected PlayerControlsBinding3(DataBindingComponent _bindingComponent, @NonNull View _root, int _localFieldCount,
                                     @NonNull View shadow, @NonNull AppCompatTextView titleText, @NonNull CircularImageView albumArt,
                                     @NonNull AppCompatImageView nextButton, @NonNull RelativeLayout container,
                                     @NonNull AppCompatTextView artistText, @NonNull ConstraintLayout controlsLayout,
                                     @NonNull CheckBoxImageView favoriteCheck, @NonNull AppCompatImageView prevButton,
                                     @NonNull AppCompatImageView repeatButton, @NonNull AppCompatImageView shuffleButton,
                                     @NonNull AppCompatImageView queueButton, @NonNull AppCompatImageView menuButton,
                                     @NonNull AppCompatImageView closeButton, @NonNull AppCompatImageView lyricsButton,
                                     @NonNull AppCompatTextView durationText, @NonNull AppCompatImageView coverIcon,
                                     @NonNull AppCompatTextView elapsedText, @NonNull RelativeLayout seekContainer,
                                     @NonNull View separator, @NonNull DynamicSineWaveView waveView, @NonNull AppCompatSeekBar seekBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.shadow = shadow;
        this.titleText = titleText;
        this.albumArt = albumArt;
        this.nextButton = nextButton;
        this.container = container;
        this.artistText = artistText;
        this.controlsLayout = controlsLayout;
        this.favoriteCheck = favoriteCheck;
        this.prevButton = prevButton;
        this.repeatButton = repeatButton;
        this.shuffleButton = shuffleButton;
        this.queueButton = queueButton;
        this.menuButton = menuButton;
        this.closeButton = closeButton;
        this.lyricsButton = lyricsButton;
        this.durationText = durationText;
        this.coverIcon = coverIcon;
        this.elapsedText = elapsedText;
        this.seekContainer = seekContainer;
        this.separator = separator;
        this.waveView = waveView;
        this.seekBar = seekBar;
    }


    /**
     * Abstract setters let each layout variant decide how the value is stored and which bindings
     * it marks dirty before the next rebind.
     */
    public abstract void setClickListener(@Nullable android.view.View.OnClickListener clickListener);

    public abstract void setPlaying(@Nullable Boolean playing);

    public abstract void setPosition(@Nullable Integer position);

    /**
     * Returns the stored field directly, possibly null, without running pending bindings first.
     */
    @Nullable
    public Boolean getPlaying() {
        return playing;
    }
}
