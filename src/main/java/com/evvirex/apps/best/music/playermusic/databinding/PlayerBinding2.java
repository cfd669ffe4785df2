/*
 * Defines the abstract binding for a player screen. It holds 21 view references, among them a
 * CarouselView, an AudioWaveView, playback image buttons and time texts. It also has three
 * bindable variables: enabled, count and clickListener. Each variable has an abstract setter that
 * a subclass implements by storing into the protected field and scheduling a rebind. getEnabled
 * and getCount read those fields directly, so they return null until the matching setter has run.
 * Only the subclass reads clickListener.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evvirex.apps.best.music.playermusic.ui.custom.scrollView.CarouselView;
import com.evvirex.apps.best.music.playermusic.ui.custom.waveProgress.AudioWaveView;

public abstract class PlayerBinding2 extends ViewDataBinding {
  /**
   * The subclass passes views it resolved from the inflated layout, and each is stored as passed
   * in its final field. _localFieldCount is forwarded to ViewDataBinding.
   */
  protected PlayerBinding2(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      View backgroundView, AppCompatTextView titleText, FrameLayout playContainer,
      AppCompatTextView artistText, LinearLayout controlsLayout, AppCompatImageView repeatButton,
      AppCompatImageView playButton, AppCompatImageView nextButton, FrameLayout albumContainer,
      AppCompatImageView shuffleButton, LinearLayout infoLayout, AppCompatImageView previousButton,
      AppCompatImageView closeButton, AppCompatImageView moreButton,
      RelativeLayout headerLayout, AppCompatTextView timeText, CarouselView carousel,
      AppCompatImageView queueButton, AppCompatTextView durationText, RelativeLayout bottomLayout,
      AudioWaveView waveView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backgroundView = backgroundView;
    this.titleText = titleText;
    this.playContainer = playContainer;
    this.artistText = artistText;
    this.controlsLayout = controlsLayout;
    this.repeatButton = repeatButton;
    this.playButton = playButton;
    this.nextButton = nextButton;
    this.albumContainer = albumContainer;
    this.shuffleButton = shuffleButton;
    this.infoLayout = infoLayout;
    this.previousButton = previousButton;
    this.closeButton = closeButton;
    this.moreButton = moreButton;
    this.headerLayout = headerLayout;
    this.timeText = timeText;
    this.carousel = carousel;
    this.queueButton = queueButton;
    this.durationText = durationText;
    this.bottomLayout = bottomLayout;
    this.waveView = waveView;
  }

  /**
   * Implementations store the listener in clickListener and request a rebind. Null is accepted.
   */
  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  /**
   * Takes a boxed Boolean, so null is a valid third state distinct from true and false, and
   * getEnabled returns it unchanged.
   */
  public abstract void setEnabled(@Nullable Boolean enabled);

  /**
   * Returns the bound enabled value, or null if it is not set.
   *
   * @return Boolean
   */
  @Nullable
  public Boolean getEnabled() {
    return enabled;
  }

  /**
   * Takes a boxed Integer that may be null. The implementation stores it in count, where getCount
   * reads it back.
   */
  public abstract void setCount(@Nullable Integer count);

  /**
   * Typed as a plain View, so only View members are available without a cast.
   */
  @NonNull
  public final View backgroundView;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final FrameLayout playContainer;

  @NonNull
  public final AppCompatTextView artistText;

  @NonNull
  public final LinearLayout controlsLayout;

  @NonNull
  public final AppCompatImageView repeatButton;

  @NonNull
  public final AppCompatImageView playButton;

  @NonNull
  public final AppCompatImageView nextButton;

  @NonNull
  public final FrameLayout albumContainer;

  @NonNull
  public final AppCompatImageView shuffleButton;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final AppCompatImageView previousButton;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final AppCompatImageView moreButton;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final AppCompatTextView timeText;

  /**
   * Exposes the custom CarouselView directly, so callers configure it through its own API.
   */
  @NonNull
  public final CarouselView carousel;

  @NonNull
  public final AppCompatImageView queueButton;

  @NonNull
  public final AppCompatTextView durationText;

  @NonNull
  public final RelativeLayout bottomLayout;

  /**
   * Exposes the custom AudioWaveView directly for callers that drive it.
   */
  @NonNull
  public final AudioWaveView waveView;

  /**
   * These fields are protected so subclass setters can store into them.
   */
  @Bindable
  protected Boolean enabled;

  /**
   * Written by the subclass setCount. It stays null until then.
   */
  @Bindable
  protected Integer count;

  /**
   * Written by the subclass setClickListener. There is no public getter on this class.
   */
  @Bindable
  protected View.OnClickListener clickListener;

  /**
   * Reads the field directly. It returns null before setCount has stored a value, or after null
   * was stored.
   */
  @Nullable
  public Integer getCount() {
    return count;
  }
}
