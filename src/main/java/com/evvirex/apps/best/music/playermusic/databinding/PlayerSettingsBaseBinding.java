/*
 * Holds the views of a player settings layout together with two bindable inputs, an enabled flag
 * and a click listener. The views include a switch, five seek bars, five FrameLayout containers, a
 * spinner, a horizontal scroll view, many text labels and two AnalogController views. The
 * constructor only stores views already resolved by a subclass, and this class reads or changes
 * none of them. Applying the inputs to views is left to the subclass, which has to implement
 * setClickListener.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evvirex.apps.best.music.playermusic.ui.custom.AnalogController;

/**
 * Every public view field is final and assigned once in the constructor, so the references stay
 * fixed for the binding's lifetime.
 */
public abstract class PlayerSettingsBaseBinding extends ViewDataBinding {
  @NonNull
  public final AnalogController equalizerController;

  @NonNull
  public final LinearLayout leftPanel;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final LinearLayout rightPanel;

  @NonNull
  public final SwitchCompat enableSwitch;

  @NonNull
  public final FrameLayout bandOneContainer;

  @NonNull
  public final FrameLayout bandTwoContainer;

  @NonNull
  public final FrameLayout bandThreeContainer;

  @NonNull
  public final FrameLayout bandFourContainer;

  @NonNull
  public final FrameLayout bandFiveContainer;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatImageView helpIcon;

  @NonNull
  public final AppCompatTextView gainText;

  @NonNull
  public final AppCompatTextView frequencyText;

  @NonNull
  public final LinearLayout spinnerPanel;

  @NonNull
  public final AppCompatTextView presetLabel;

  @NonNull
  public final AppCompatTextView bandLabel;

  @NonNull
  public final AppCompatTextView qLabel;

  @NonNull
  public final AppCompatTextView effectLabel;

  @NonNull
  public final RelativeLayout controlsLayout;

  @NonNull
  public final AppCompatSpinner presetSpinner;

  @NonNull
  public final HorizontalScrollView presetScroll;

  /**
   * The five seek bars are only stored here; any value or change handling lives in callers or the
   * subclass.
   */
  @NonNull
  public final AppCompatSeekBar bandOneSeekBar;

  @NonNull
  public final AppCompatSeekBar bandTwoSeekBar;

  @NonNull
  public final AppCompatSeekBar bandThreeSeekBar;

  @NonNull
  public final AppCompatSeekBar bandFourSeekBar;

  @NonNull
  public final AppCompatSeekBar bandFiveSeekBar;

  /**
   * Seven value labels are held alongside five seek bars, and this class makes no link between
   * labels and bars.
   */
  @NonNull
  public final AppCompatTextView valueLabelOne;

  @NonNull
  public final AppCompatTextView valueLabelTwo;

  @NonNull
  public final AppCompatTextView valueLabelThree;

  @NonNull
  public final AppCompatTextView valueLabelFour;

  @NonNull
  public final AppCompatTextView valueLabelFive;

  @NonNull
  public final AppCompatTextView valueLabelSix;

  @NonNull
  public final AppCompatTextView valueLabelSeven;

  @NonNull
  public final RelativeLayout footerLayout;

  @NonNull
  public final AnalogController balanceController;

  @NonNull
  public final AppCompatTextView volumeLabel;

  @NonNull
  public final AppCompatTextView panLabel;

  /**
   * This input is protected and never set in this class, so only subclass code writes or reads it.
   */
  @Bindable
  protected Boolean enabled;

  /**
   * Written by the subclass's setClickListener and read back through getClickListener.
   */
  @Bindable
  protected View.OnClickListener clickListener;

  /**
   * Takes the root, the count of observable local fields and every view in a fixed order. Many
   * parameters share a type, so a subclass that swaps two of them still compiles but binds the
   * wrong view.
   */
  protected PlayerSettingsBaseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      AnalogController equalizerController, LinearLayout leftPanel,
      RelativeLayout headerLayout, LinearLayout rightPanel,
      SwitchCompat enableSwitch, FrameLayout bandOneContainer,
      FrameLayout bandTwoContainer, FrameLayout bandThreeContainer,
      FrameLayout bandFourContainer, FrameLayout bandFiveContainer,
      AppCompatTextView titleText, AppCompatImageView helpIcon, AppCompatTextView gainText,
      AppCompatTextView frequencyText, LinearLayout spinnerPanel,
      AppCompatTextView presetLabel, AppCompatTextView bandLabel,
      AppCompatTextView qLabel, AppCompatTextView effectLabel,
      RelativeLayout controlsLayout, AppCompatSpinner presetSpinner,
      HorizontalScrollView presetScroll, AppCompatSeekBar bandOneSeekBar,
      AppCompatSeekBar bandTwoSeekBar, AppCompatSeekBar bandThreeSeekBar,
      AppCompatSeekBar bandFourSeekBar, AppCompatSeekBar bandFiveSeekBar,
      AppCompatTextView valueLabelOne, AppCompatTextView valueLabelTwo,
      AppCompatTextView valueLabelThree, AppCompatTextView valueLabelFour,
      AppCompatTextView valueLabelFive, AppCompatTextView valueLabelSix,
      AppCompatTextView valueLabelSeven, RelativeLayout footerLayout,
      AnalogController balanceController, AppCompatTextView volumeLabel,
      AppCompatTextView panLabel) {
    // The superclass constructor has to run before any field assignment, as Java requires.
    super(_bindingComponent, _root, _localFieldCount);
    this.equalizerController = equalizerController;
    this.leftPanel = leftPanel;
    this.headerLayout = headerLayout;
    this.rightPanel = rightPanel;
    this.enableSwitch = enableSwitch;
    this.bandOneContainer = bandOneContainer;
    this.bandTwoContainer = bandTwoContainer;
    this.bandThreeContainer = bandThreeContainer;
    this.bandFourContainer = bandFourContainer;
    this.bandFiveContainer = bandFiveContainer;
    this.titleText = titleText;
    this.helpIcon = helpIcon;
    this.gainText = gainText;
    this.frequencyText = frequencyText;
    this.spinnerPanel = spinnerPanel;
    this.presetLabel = presetLabel;
    this.bandLabel = bandLabel;
    this.qLabel = qLabel;
    this.effectLabel = effectLabel;
    this.controlsLayout = controlsLayout;
    this.presetSpinner = presetSpinner;
    this.presetScroll = presetScroll;
    this.bandOneSeekBar = bandOneSeekBar;
    this.bandTwoSeekBar = bandTwoSeekBar;
    this.bandThreeSeekBar = bandThreeSeekBar;
    this.bandFourSeekBar = bandFourSeekBar;
    this.bandFiveSeekBar = bandFiveSeekBar;
    this.valueLabelOne = valueLabelOne;
    this.valueLabelTwo = valueLabelTwo;
    this.valueLabelThree = valueLabelThree;
    this.valueLabelFour = valueLabelFour;
    this.valueLabelFive = valueLabelFive;
    this.valueLabelSix = valueLabelSix;
    this.valueLabelSeven = valueLabelSeven;
    this.footerLayout = footerLayout;
    this.balanceController = balanceController;
    this.volumeLabel = volumeLabel;
    this.panLabel = panLabel;
  }

  /**
   * This is the only abstract setter here; its annotation allows a null listener.
   */
  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  /**
   * Returns the last stored listener, or null until one is set.
   */
  @Nullable
  public View.OnClickListener getClickListener() {
    return clickListener;
  }
}
