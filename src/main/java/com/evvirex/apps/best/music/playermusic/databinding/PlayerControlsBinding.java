/*
 * Abstract data-binding base for the player controls layout. It exposes final references to the
 * background, the cassette view, the play, next, previous, repeat, queue, menu and close buttons,
 * a seek bar, a time label and a checkbox. It also declares three bindable variables: checked,
 * clickListener and position. Subclasses implement the three setters, which write the protected
 * fields; the getters return those fields as stored.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.view.View;
import android.widget.FrameLayout;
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

import com.evvirex.apps.best.music.playermusic.ui.custom.CassetteLayout;
import com.evvirex.apps.best.music.playermusic.ui.custom.CheckBoxImageView;

public abstract class PlayerControlsBinding extends ViewDataBinding {
    @NonNull
    public final View background;
    @NonNull
    public final CassetteLayout cassette;
    @NonNull
    public final ConstraintLayout constraints;
    /**
     * Nullable. It stays null until setChecked is called, and getChecked returns it unchanged.
     */
    @Bindable
    protected Boolean checked;
    @NonNull
    public final CheckBoxImageView checkbox;
    @Bindable
    protected View.OnClickListener clickListener;
    @NonNull
    public final RelativeLayout controls;
    @NonNull
    public final FrameLayout frame;
    @NonNull
    public final AppCompatTextView label;
    @NonNull
    public final AppCompatImageView menuButton;
    @NonNull
    public final AppCompatImageView queueButton;
    /**
     * Nullable boxed position. It stays null until setPosition supplies a value.
     */
    @Bindable
    protected Integer position;
    @NonNull
    public final AppCompatImageView prevButton;
    @NonNull
    public final AppCompatImageView playButton;
    @NonNull
    public final AppCompatImageView repeatButton;
    @NonNull
    public final AppCompatSeekBar seekBar;
    @NonNull
    public final AppCompatImageView nextButton;
    @NonNull
    public final AppCompatTextView timeText;
    @NonNull
    public final AppCompatImageView closeButton;

    /**
     * The parameter order differs from the field declaration order, so subclasses must pass each
     * view in this parameter order for every field to get the right view.
     */
    protected PlayerControlsBinding(DataBindingComponent dataBindingComponent, View view, int i, View background, CassetteLayout cassette, ConstraintLayout constraints, AppCompatTextView label, CheckBoxImageView checkbox, AppCompatImageView playButton, AppCompatImageView queueButton, AppCompatImageView prevButton, FrameLayout frame, AppCompatImageView nextButton, AppCompatSeekBar seekBar, AppCompatImageView repeatButton, AppCompatImageView menuButton, AppCompatTextView timeText, AppCompatImageView closeButton, RelativeLayout controls) {
        super(dataBindingComponent, view, i);
        this.background = background;
        this.cassette = cassette;
        this.constraints = constraints;
        this.label = label;
        this.checkbox = checkbox;
        this.playButton = playButton;
        this.queueButton = queueButton;
        this.prevButton = prevButton;
        this.frame = frame;
        this.nextButton = nextButton;
        this.seekBar = seekBar;
        this.repeatButton = repeatButton;
        this.menuButton = menuButton;
        this.timeText = timeText;
        this.closeButton = closeButton;
        this.controls = controls;
    }

    /**
     * Implementations store the value in checked. Any view update depends on how the subclass
     * schedules its rebind.
     */
    public abstract void setChecked(@Nullable Boolean bool);

    public abstract void setClickListener(@Nullable View.OnClickListener onClickListener);

    public abstract void setPosition(@Nullable Integer num);

    @Nullable
    public Boolean getChecked() {
        return this.checked;
    }

    @Nullable
    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    /**
     * Returns the stored value without unboxing, so callers must handle null.
     */
    @Nullable
    public Integer getPosition() {
        return position;
    }
}
