/*
 * Holds direct references to the views of a player screen that pairs cover and disc images with a
 * RecyclerView list and a line wave view, plus the bindable variables playing, position and
 * clickListener. The protected constructor receives all twenty views in a fixed order and stores
 * them in public final fields. The variable setters are abstract, so a concrete subclass supplies
 * them and writes the protected fields, which the getters return as stored, null included.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evvirex.apps.best.music.playermusic.ui.custom.CheckBoxImageView;
import com.evvirex.apps.best.music.playermusic.ui.custom.waveProgress.LineAudioWaveView;

public abstract class PlayerBinding3 extends ViewDataBinding {

    @NonNull
    public final View divider;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatImageView coverImage;

    @NonNull
    public final AppCompatImageView discImage;

    @NonNull
    public final ConstraintLayout controlsLayout;

    @NonNull
    public final CheckBoxImageView likeButton;

    @NonNull
    public final AppCompatImageView playButton;

    @NonNull
    public final AppCompatImageView shuffleButton;

    @NonNull
    public final AppCompatImageView prevButton;

    @NonNull
    public final AppCompatImageView repeatButton;

    @NonNull
    public final AppCompatImageView nextButton;

    @NonNull
    public final AppCompatImageView queueButton;

    @NonNull
    public final AppCompatImageView moreButton;

    /**
     * A RecyclerView needs an adapter and a layout manager before it shows anything; nothing in
     * this class sets them.
     */
    @NonNull
    public final RecyclerView playlistView;

    @NonNull
    public final AppCompatImageView closeButton;

    @NonNull
    public final AppCompatTextView artistText;

    @NonNull
    public final AppCompatTextView albumText;

    @NonNull
    public final RelativeLayout progressLayout;

    @NonNull
    public final View overlay;

    @NonNull
    public final LineAudioWaveView waveView;

    /**
     * Nullable Boolean: callers should treat null as unset, since auto-unboxing a null result from
     * the getter throws.
     */
    @Bindable
    protected Boolean playing;

    @Nullable
    public Boolean getPlaying() {
        return playing;
    }

    public abstract void setPlaying(@Nullable Boolean playing);

    /**
     * Declared here, but only the subclass setter can fill it; getPosition() reads it back
     * unchanged.
     */
    @Bindable
    protected Integer position;

    @Bindable
    protected View.OnClickListener clickListener;

    public abstract void setPosition(@Nullable Integer position);

    /**
     * Both setters are abstract, so this class never writes position or clickListener itself;
     * reading them before the subclass stores values yields null.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    /**
     * Fields are filled purely by position. Neighbours of the same type, such as coverImage and
     * discImage, could be swapped by a subclass and still compile, but would then be wired to the
     * wrong views.
     */
    protected PlayerBinding3(DataBindingComponent bindingComponent, View root, int localFieldCount, View divider, AppCompatTextView titleText, AppCompatImageView coverImage, AppCompatImageView discImage, ConstraintLayout controlsLayout, CheckBoxImageView likeButton, AppCompatImageView playButton, AppCompatImageView shuffleButton, AppCompatImageView prevButton, AppCompatImageView repeatButton, AppCompatImageView nextButton, AppCompatImageView queueButton, AppCompatImageView moreButton, RecyclerView playlistView, AppCompatImageView closeButton, AppCompatTextView artistText, AppCompatTextView albumText, RelativeLayout progressLayout, View overlay, LineAudioWaveView waveView) {
        // Runs the ViewDataBinding setup first, as Java requires; the view fields are final, so
        // this constructor is the only place they can be set.
        super(bindingComponent, root, localFieldCount);
        this.divider = divider;
        this.titleText = titleText;
        this.coverImage = coverImage;
        this.discImage = discImage;
        this.controlsLayout = controlsLayout;
        this.likeButton = likeButton;
        this.playButton = playButton;
        this.shuffleButton = shuffleButton;
        this.prevButton = prevButton;
        this.repeatButton = repeatButton;
        this.nextButton = nextButton;
        this.queueButton = queueButton;
        this.moreButton = moreButton;
        this.playlistView = playlistView;
        this.closeButton = closeButton;
        this.artistText = artistText;
        this.albumText = albumText;
        this.progressLayout = progressLayout;
        this.overlay = overlay;
        this.waveView = waveView;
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
