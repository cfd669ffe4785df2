/*
 * Holds the views of a labelled text-input dialog for a generated subclass, which calls the
 * constructor with the views it found and implements setClickHandler. The handler lives in a
 * @Bindable field so a subclass can store it there. getClickHandler reads back whatever was last
 * stored, which is null until a handler is set.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Base for a dialog with a label, one text input and two text buttons that share one click
 * handler.
 */
public abstract class InputFieldBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView firstText;

  @NonNull
  public final AppCompatTextView secondText;

  @NonNull
  public final TextInputEditText inputEdit;

  @NonNull
  public final TextInputLayout inputLayout;

  @NonNull
  public final AppCompatTextView labelText;

  @Bindable
  protected View.OnClickListener clickHandler;

  protected InputFieldBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView firstText, AppCompatTextView secondText, TextInputEditText inputEdit,
      TextInputLayout inputLayout, AppCompatTextView labelText) {
    // _localFieldCount goes straight to ViewDataBinding, which sizes its observed-field slots from
    // it.
    super(_bindingComponent, _root, _localFieldCount);
    this.firstText = firstText;
    this.secondText = secondText;
    this.inputEdit = inputEdit;
    this.inputLayout = inputLayout;
    this.labelText = labelText;
  }

  public abstract void setClickHandler(@Nullable View.OnClickListener clickHandler);

  @Nullable
  public View.OnClickListener getClickHandler() {
    return clickHandler;
  }
}
