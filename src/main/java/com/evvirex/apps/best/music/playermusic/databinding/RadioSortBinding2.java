/*
 * Holds the views of a sort panel: three radio buttons, their radio group, a relative layout, a
 * check box and a text label. It declares no bindable variables and no setters, so a subclass such
 * as RadioSortContentBinding only passes the views in and runs its own bindings.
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

public abstract class RadioSortBinding2 extends ViewDataBinding {
  @NonNull
  public final RadioButton firstRadio;

  @NonNull
  public final RadioButton secondRadio;

  @NonNull
  public final RadioButton thirdRadio;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final AppCompatCheckBox checkBox;

  @NonNull
  public final AppCompatTextView label;

  /**
   * Fields are filled from the parameters in order, so the subclass's argument order alone decides
   * which mapped view lands in which field.
   */
  protected RadioSortBinding2(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      RadioButton firstRadio, RadioButton secondRadio, RadioButton thirdRadio,
      RadioGroup radioGroup, RelativeLayout relativeLayout, AppCompatCheckBox checkBox,
      AppCompatTextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstRadio = firstRadio;
    this.secondRadio = secondRadio;
    this.thirdRadio = thirdRadio;
    this.radioGroup = radioGroup;
    this.relativeLayout = relativeLayout;
    this.checkBox = checkBox;
    this.label = label;
  }
}
