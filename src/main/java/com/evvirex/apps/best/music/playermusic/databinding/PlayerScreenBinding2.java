/*
 * Declares the views of a player screen: a title, transport buttons, a cover frame, a carousel,
 * album art, two spacers and a seek bar. It has the same three bindable variables as
 * NowPlayingBinding, with the setters left abstract. Unlike NowPlayingBinding, it offers getters
 * for all three variables and has no artist text or visualizer views.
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
import androidx.legacy.widget.Space;

import com.evvirex.apps.best.music.playermusic.ui.custom.scrollView.CarouselView;

public abstract class PlayerScreenBinding2 extends ViewDataBinding {
  /**
   * Each view field is final and is assigned once in the constructor.
   */
  @NonNull
  public final View bgView;

  @NonNull
  public final FrameLayout coverFrame;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatImageView prevButton;

  @NonNull
  public final AppCompatImageView playButton;

  @NonNull
  public final AppCompatImageView nextButton;

  @NonNull
  public final AppCompatImageView repeatButton;

  @NonNull
  public final AppCompatImageView shuffleButton;

  @NonNull
  public final AppCompatImageView favButton;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final ConstraintLayout controlsLayout;

  @NonNull
  public final AppCompatTextView durationText;

  @NonNull
  public final CarouselView carousel;

  @NonNull
  public final AppCompatImageView albumArt;

  /**
   * Spacer views from androidx.legacy; this class sets no state on them.
   */
  @NonNull
  public final Space leftSpace;

  @NonNull
  public final Space rightSpace;

  @NonNull
  public final RelativeLayout progressLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatSeekBar seekBar;

  /**
   * A nullable Boolean, so callers of getPlaying must handle null.
   */
  @Bindable
  protected Boolean playing;

  @Bindable
  protected View.OnClickListener clickListener;

  @Bindable
  protected Integer progress;

  /**
   * The parameter order must match the subclass's super call exactly, because many adjacent
   * parameters share a type and a swap would still compile.
   */
  protected PlayerScreenBinding2(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, View bgView, FrameLayout coverFrame, AppCompatTextView titleText,
      AppCompatImageView prevButton, AppCompatImageView playButton, AppCompatImageView nextButton,
      AppCompatImageView repeatButton, AppCompatImageView shuffleButton,
      AppCompatImageView favButton, AppCompatImageView closeButton, ConstraintLayout controlsLayout,
      AppCompatTextView durationText, CarouselView carousel, AppCompatImageView albumArt,
      Space leftSpace, Space rightSpace, RelativeLayout progressLayout, View divider,
      AppCompatSeekBar seekBar) {
    // The local-field count tells ViewDataBinding how many observed sources the subclass tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.bgView = bgView;
    this.coverFrame = coverFrame;
    this.titleText = titleText;
    this.prevButton = prevButton;
    this.playButton = playButton;
    this.nextButton = nextButton;
    this.repeatButton = repeatButton;
    this.shuffleButton = shuffleButton;
    this.favButton = favButton;
    this.closeButton = closeButton;
    this.controlsLayout = controlsLayout;
    this.durationText = durationText;
    this.carousel = carousel;
    this.albumArt = albumArt;
    this.leftSpace = leftSpace;
    this.rightSpace = rightSpace;
    this.progressLayout = progressLayout;
    this.divider = divider;
    this.seekBar = seekBar;
  }

  public abstract void setPlaying(@Nullable Boolean playing);

  /**
   * Each of the three variables can be read back.
   */
  @Nullable
  public Boolean getPlaying() {
    return playing;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  public abstract void setProgress(@Nullable Integer progress);

  /**
   * Returns the listener last stored, or null if none has been stored.
   */
  @Nullable
  public View.OnClickListener getClickListener() {
    return clickListener;
  }

  /**
   * A boxed Integer, so the result can be null.
   */
  @Nullable
  public Integer getProgress() {
    return progress;
  }
}
