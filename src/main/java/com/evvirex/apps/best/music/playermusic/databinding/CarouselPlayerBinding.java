/*
 * Declares the views and bindable variables for a player screen built around a carousel, a
 * circular seek bar and a bar visualizer. A concrete subclass passes every one of the 21 views
 * into the protected constructor, which stores each in a public final field, so callers reach
 * views directly, e.g. binding.playButton. The variables playing, position and clickListener live
 * in protected fields. Their setters are abstract and left to the subclass, while the getters here
 * only read the fields, so each getter returns null until a value has been stored.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evvirex.apps.best.music.playermusic.ui.custom.CheckBoxImageView;
import com.evvirex.apps.best.music.playermusic.ui.custom.CircularSeekBar;
import com.evvirex.apps.best.music.playermusic.ui.custom.scrollView.CarouselView;
import com.evvirex.apps.best.music.playermusic.ui.custom.visualizer.CircleBarVisualizer;

public abstract class CarouselPlayerBinding extends ViewDataBinding {

    @NonNull
    public final View divider;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final CircularSeekBar seekBar;

    @NonNull
    public final AppCompatTextView timeText;

    @NonNull
    public final CheckBoxImageView likeButton;

    @NonNull
    public final AppCompatImageView queueButton;

    @NonNull
    public final AppCompatImageView shuffleButton;

    @NonNull
    public final AppCompatImageView nextButton;

    @NonNull
    public final AppCompatImageView playButton;

    @NonNull
    public final AppCompatImageView prevButton;

    @NonNull
    public final AppCompatImageView repeatButton;

    @NonNull
    public final AppCompatImageView moreButton;

    @NonNull
    public final AppCompatTextView albumText;

    @NonNull
    public final RelativeLayout carouselContainer;

    @NonNull
    public final CarouselView carousel;

    @NonNull
    public final AppCompatImageView closeButton;

    @NonNull
    public final AppCompatTextView artistText;

    @NonNull
    public final RelativeLayout visualizerContainer;

    @NonNull
    public final View overlay;

    @NonNull
    public final CircleBarVisualizer visualizer;

    /**
     * Boxed rather than boolean, so an unset state is possible; unboxing the result of
     * getPlaying() before any value is stored throws NullPointerException.
     */
    @Bindable
    protected Boolean playing;

    @Nullable
    public Boolean getPlaying() {
        return playing;
    }

    /**
     * Abstract: storing the value into playing and pushing it to the views is the subclass's job,
     * and nothing in this class writes the field.
     */
    public abstract void setPlaying(@Nullable Boolean playing);

    @Bindable
    protected Integer position;

    /**
     * Like setPlaying, this is implemented by the subclass; position is an Integer, so null is a
     * legal value and getPosition() returns it unchanged.
     */
    public abstract void setPosition(@Nullable Integer position);

    /**
     * A single listener slot for the whole layout; which views it is attached to is decided by the
     * subclass.
     */
    @Bindable
    protected View.OnClickListener clickListener;

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    /**
     * Views are assigned purely by position, and shuffleButton, nextButton and playButton share a
     * type. A subclass must pass the views in exactly this order, or they bind to the wrong views
     * without a compile error.
     */
    protected CarouselPlayerBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, View divider, AppCompatTextView titleText, RelativeLayout container, CircularSeekBar seekBar, AppCompatTextView timeText, CheckBoxImageView likeButton, AppCompatImageView queueButton, AppCompatImageView shuffleButton, AppCompatImageView nextButton, AppCompatImageView playButton, AppCompatImageView prevButton, AppCompatImageView repeatButton, AppCompatImageView moreButton, AppCompatTextView albumText, RelativeLayout carouselContainer, CarouselView carousel, AppCompatImageView closeButton, AppCompatTextView artistText, RelativeLayout visualizerContainer, View overlay, CircleBarVisualizer visualizer) {
        // The superclass is initialized first; localFieldCount is handed through unchanged and
        // tells ViewDataBinding how many observable fields to track.
        super(bindingComponent, root, localFieldCount);
        this.divider = divider;
        this.titleText = titleText;
        this.container = container;
        this.seekBar = seekBar;
        this.timeText = timeText;
        this.likeButton = likeButton;
        this.queueButton = queueButton;
        this.shuffleButton = shuffleButton;
        this.nextButton = nextButton;
        this.playButton = playButton;
        this.prevButton = prevButton;
        this.repeatButton = repeatButton;
        this.moreButton = moreButton;
        this.albumText = albumText;
        this.carouselContainer = carouselContainer;
        this.carousel = carousel;
        this.closeButton = closeButton;
        this.artistText = artistText;
        this.visualizerContainer = visualizerContainer;
        this.overlay = overlay;
        this.visualizer = visualizer;
    }

    @Nullable
    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    @Nullable
    public Integer getPosition() {
        return position;
    }
}
