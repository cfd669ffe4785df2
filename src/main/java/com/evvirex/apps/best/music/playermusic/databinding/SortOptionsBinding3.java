/*
 * Defines the abstract binding for a sort-options layout. It holds four RadioButton fields, their
 * RadioGroup, an AppCompatCheckBox inside a RelativeLayout, and a header text. It declares no
 * bindable variables, so a subclass only resolves these views, passes them to the constructor and
 * applies its own bindings. Each reference is final and assigned once.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class SortOptionsBinding3 extends ViewDataBinding {
  /**
   * Each view is stored exactly as the subclass resolved it. _localFieldCount is forwarded to
   * ViewDataBinding to size its observed-field table.
   */
  protected SortOptionsBinding3(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, RadioButton sortByName, RadioButton sortByDate,
      AppCompatCheckBox showHidden, RadioButton sortBySize, RadioGroup sortGroup,
      RelativeLayout checkBoxLayout, AppCompatTextView headerText, RadioButton sortByArtist) {
    super(_bindingComponent, _root, _localFieldCount);
    this.sortByName = sortByName;
    this.sortByDate = sortByDate;
    this.showHidden = showHidden;
    this.sortBySize = sortBySize;
    this.sortGroup = sortGroup;
    this.checkBoxLayout = checkBoxLayout;
    this.headerText = headerText;
    this.sortByArtist = sortByArtist;
  }

  @NonNull
  public final RadioButton sortByName;

  @NonNull
  public final RadioButton sortByDate;

  @NonNull
  public final AppCompatCheckBox showHidden;

  @NonNull
  public final RadioButton sortBySize;

  @NonNull
  public final RadioGroup sortGroup;

  @NonNull
  public final RelativeLayout checkBoxLayout;

  @NonNull
  public final AppCompatTextView headerText;

  @NonNull
  public final RadioButton sortByArtist;
}
