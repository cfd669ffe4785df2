/*
 * Holds two text views and one bindable click listener for a subclass to bind. The subclass passes
 * the views to the constructor and implements setClickListener; in ScrollTextPairBinding that
 * stores mClickListener and schedules a rebind. No getter is declared, so only subclasses read the
 * listener.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class TextPairBinding2 extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView firstText;

  @NonNull
  public final AppCompatTextView secondText;

  @Bindable
  protected View.OnClickListener mClickListener;

  protected TextPairBinding2(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView firstText, AppCompatTextView secondText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstText = firstText;
    this.secondText = secondText;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
