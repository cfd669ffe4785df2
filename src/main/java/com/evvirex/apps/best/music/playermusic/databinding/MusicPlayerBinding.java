/*
 * Declares the view references and three bindable variables of the music player screen. The view
 * fields cover the cover image, the texts, the playback buttons, the seek bar, the containers and
 * the visualizer, and the variables are clickHandler, position and playing. The protected
 * constructor receives every view already located and stores each one in a final field, while the
 * variables start as null. Values are set through the abstract setters, so storing them and
 * scheduling a rebind are up to a concrete subclass. The two getters read the fields directly.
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
import com.evvirex.apps.best.music.playermusic.ui.custom.visualizer.BarVisualizer;

public abstract class MusicPlayerBinding extends ViewDataBinding {
    @NonNull
    public final View background;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatImageView playButton;

    @NonNull
    public final AppCompatImageView nextButton;

    @NonNull
    public final AppCompatTextView durationText;

    @NonNull
    public final CheckBoxImageView favoriteButton;

    @NonNull
    public final AppCompatImageView coverImage;

    @NonNull
    public final AppCompatImageView previousButton;

    @NonNull
    public final AppCompatImageView shuffleButton;

    @NonNull
    public final AppCompatImageView repeatButton;

    @NonNull
    public final AppCompatImageView moreButton;

    @NonNull
    public final AppCompatSeekBar progressBar;

    @NonNull
    public final AppCompatImageView closeButton;

    @NonNull
    public final AppCompatImageView menuButton;

    @NonNull
    public final ConstraintLayout controlsContainer;

    @NonNull
    public final AppCompatTextView artistText;

    @NonNull
    public final AppCompatImageView lyricsButton;

    @NonNull
    public final AppCompatTextView elapsedText;

    @NonNull
    public final RelativeLayout visualizerContainer;

    @NonNull
    public final BarVisualizer visualizer;

    @Bindable
    protected View.OnClickListener clickHandler;

    /**
     * Boxed so that a value that has not been set is null rather than 0.
     */
    @Bindable
    protected Integer position;

    /**
     * Boxed Boolean, so null (nothing set yet) is distinct from false. Unboxing it without a null
     * check would throw.
     */
    @Bindable
    protected Boolean playing;

    protected MusicPlayerBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            View background, AppCompatTextView titleText, AppCompatImageView playButton,
            AppCompatImageView nextButton, AppCompatTextView durationText,
            CheckBoxImageView favoriteButton, AppCompatImageView coverImage,
            AppCompatImageView previousButton, AppCompatImageView shuffleButton,
            AppCompatImageView repeatButton, AppCompatImageView moreButton,
            AppCompatSeekBar progressBar, AppCompatImageView closeButton, AppCompatImageView menuButton,
            ConstraintLayout controlsContainer, AppCompatTextView artistText, AppCompatImageView lyricsButton,
            AppCompatTextView elapsedText, RelativeLayout visualizerContainer, BarVisualizer visualizer) {
        // localFieldCount sizes the base class's observed-field table. The twenty views follow in
        // the same order as the fields below.
        super(bindingComponent, root, localFieldCount);
        this.background = background;
        this.titleText = titleText;
        this.playButton = playButton;
        this.nextButton = nextButton;
        this.durationText = durationText;
        this.favoriteButton = favoriteButton;
        this.coverImage = coverImage;
        this.previousButton = previousButton;
        this.shuffleButton = shuffleButton;
        this.repeatButton = repeatButton;
        this.moreButton = moreButton;
        this.progressBar = progressBar;
        this.closeButton = closeButton;
        this.menuButton = menuButton;
        this.controlsContainer = controlsContainer;
        this.artistText = artistText;
        this.lyricsButton = lyricsButton;
        this.elapsedText = elapsedText;
        this.visualizerContainer = visualizerContainer;
        this.visualizer = visualizer;
    }

    /**
     * Abstract, so the subclass decides how the listener is stored and whether a rebind follows.
     * The annotation allows null.
     */
    public abstract void setClickHandler(@Nullable View.OnClickListener clickHandler);

    /**
     * A null position is allowed, and getPosition will then return null.
     */
    public abstract void setPosition(@Nullable Integer position);

    /**
     * The subclass owns the write to playing. null is permitted and stays distinct from false.
     */
    public abstract void setPlaying(@Nullable Boolean playing);

    /**
     * clickHandler has no public getter.
     */
    @Nullable
    public Boolean getPlaying() {
        // Returns the field as last written, without starting a binding pass, so the value may not
        // be on screen yet.
        return playing;
    }

    @Nullable
    public Integer getPosition() {
        // null until something has stored a position. Callers unboxing to int must check for it
        // first.
        return position;
    }
}
