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

/**
 * Views of one player layout plus three bindable variables. A concrete subclass passes in the
 * views and implements the three setters.
 */
public abstract class PlayerBinding3 extends ViewDataBinding {

    @NonNull
    public final View divider;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatImageView nextButton;

    @NonNull
    public final AppCompatImageView prevButton;

    @NonNull
    public final ConstraintLayout controlsLayout;

    @NonNull
    public final CheckBoxImageView likeButton;

    @NonNull
    public final AppCompatImageView thumbnail;

    @NonNull
    public final AppCompatImageView shuffleButton;

    @NonNull
    public final AppCompatImageView repeatButton;

    @NonNull
    public final AppCompatImageView favoriteButton;

    @NonNull
    public final AppCompatImageView moreButton;

    @NonNull
    public final AppCompatImageView queueButton;

    @NonNull
    public final AppCompatImageView lyricsButton;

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
     * Boxed, so null means "not set yet". getPlaying returns null until setPlaying has run, so
     * callers must check before unboxing.
     */
    @Bindable
    protected Boolean playing;

    @Nullable
    public Boolean getPlaying() {
        return playing;
    }

    public abstract void setPlaying(@Nullable Boolean playing);

    /**
     * Boxed like playing, so it stays null until setPosition is called.
     */
    @Bindable
    protected Integer position;

    @Bindable
    protected View.OnClickListener clickListener;

    public abstract void setPosition(@Nullable Integer position);

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    /**
     * Fields are filled purely by position. Neighbours of the same type, such as nextButton and
     * prevButton, could be swapped by a subclass and still compile, but would then be wired to the
     * wrong views.
     */
    protected PlayerBinding3(DataBindingComponent bindingComponent, View root, int localFieldCount, View divider, AppCompatTextView titleText, AppCompatImageView nextButton, AppCompatImageView prevButton, ConstraintLayout controlsLayout, CheckBoxImageView likeButton, AppCompatImageView thumbnail, AppCompatImageView shuffleButton, AppCompatImageView repeatButton, AppCompatImageView favoriteButton, AppCompatImageView moreButton, AppCompatImageView queueButton, AppCompatImageView lyricsButton, RecyclerView playlistView, AppCompatImageView closeButton, AppCompatTextView artistText, AppCompatTextView albumText, RelativeLayout progressLayout, View overlay, LineAudioWaveView waveView) {
        // localFieldCount is the number of observable fields the base class tracks for change
        // callbacks.
        super(bindingComponent, root, localFieldCount);
        this.divider = divider;
        this.titleText = titleText;
        this.nextButton = nextButton;
        this.prevButton = prevButton;
        this.controlsLayout = controlsLayout;
        this.likeButton = likeButton;
        this.thumbnail = thumbnail;
        this.shuffleButton = shuffleButton;
        this.repeatButton = repeatButton;
        this.favoriteButton = favoriteButton;
        this.moreButton = moreButton;
        this.queueButton = queueButton;
        this.lyricsButton = lyricsButton;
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
