/*
 * Declares the views of a now-playing screen: track text, transport buttons, a carousel and album
 * art, a seek bar and a bar visualizer. It also declares three bindable variables, a playing flag,
 * a click listener and a progress value. The setters are abstract for a subclass to implement, and
 * only the playing flag can be read back here. The constructor only stores the views it is handed,
 * so the subclass must locate them first.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evvirex.apps.best.music.playermusic.ui.custom.CheckBoxImageView;
import com.evvirex.apps.best.music.playermusic.ui.custom.scrollView.CarouselView;
import com.evvirex.apps.best.music.playermusic.ui.custom.visualizer.BarVisualizer;

public abstract class NowPlayingBinding extends ViewDataBinding {
  /**
   * Each public view field is final and is assigned once in the constructor, so it refers to the
   * same view for the life of the binding.
   */
  @NonNull
  public final View bgView;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView artistText;

  @NonNull
  public final CheckBoxImageView visualizerToggle;

  @NonNull
  public final Guideline guideline;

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

  @NonNull
  public final AppCompatTextView totalText;

  @NonNull
  public final RelativeLayout progressLayout;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final View divider;

  /**
   * Typed as BarVisualizer instead of View, so callers reach that class's own methods through this
   * field without a cast.
   */
  @NonNull
  public final BarVisualizer visualizer;

  @NonNull
  public final AppCompatSeekBar seekBar;

  /**
   * A nullable Boolean that getPlaying returns as stored, so callers must handle null.
   */
  @Bindable
  protected Boolean playing;

  /**
   * Can be written from outside through the setter, but there is no getter for it.
   */
  @Bindable
  protected View.OnClickListener clickListener;

  /**
   * A boxed Integer, so null is a possible value, and there is no getter here.
   */
  @Bindable
  protected Integer progress;

  /**
   * The parameter order must match the subclass's super call exactly, because many adjacent
   * parameters share a type and a swap would still compile.
   */
  protected NowPlayingBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, View bgView, AppCompatTextView titleText, AppCompatTextView artistText,
      CheckBoxImageView visualizerToggle, Guideline guideline, AppCompatImageView prevButton,
      AppCompatImageView playButton, AppCompatImageView nextButton, AppCompatImageView repeatButton,
      AppCompatImageView shuffleButton, AppCompatImageView favButton,
      AppCompatImageView closeButton, ConstraintLayout controlsLayout,
      AppCompatTextView durationText, CarouselView carousel, AppCompatImageView albumArt,
      AppCompatTextView totalText, RelativeLayout progressLayout, ConstraintLayout bottomLayout,
      View divider, BarVisualizer visualizer, AppCompatSeekBar seekBar) {
    // The local-field count tells ViewDataBinding how many observed sources the subclass tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.bgView = bgView;
    this.titleText = titleText;
    this.artistText = artistText;
    this.visualizerToggle = visualizerToggle;
    this.guideline = guideline;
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
    this.totalText = totalText;
    this.progressLayout = progressLayout;
    this.bottomLayout = bottomLayout;
    this.divider = divider;
    this.visualizer = visualizer;
    this.seekBar = seekBar;
  }

  public abstract void setPlaying(@Nullable Boolean playing);

  @Nullable
  public Boolean getPlaying() {
    return playing;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  public abstract void setProgress(@Nullable Integer progress);

}
