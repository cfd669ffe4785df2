/*
 * Declares the views of a form with cancel and save texts, a title and a text input, plus one
 * bindable click listener. Subclasses pass the views to the protected constructor and implement
 * setClickListener; getClickListener returns the stored field.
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

public abstract class RecordNameBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView cancelText;

  @NonNull
  public final AppCompatTextView saveText;

  @NonNull
  public final TextInputEditText nameEditText;

  @NonNull
  public final TextInputLayout nameInputLayout;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * RecordNameBindingImpl attaches this one listener to both the cancel and save texts.
   */
  @Bindable
  protected View.OnClickListener clickListener;

  protected RecordNameBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView cancelText, AppCompatTextView saveText,
      TextInputEditText nameEditText, TextInputLayout nameInputLayout,
      AppCompatTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelText = cancelText;
    this.saveText = saveText;
    this.nameEditText = nameEditText;
    this.nameInputLayout = nameInputLayout;
    this.titleText = titleText;
  }

  /**
   * RecordNameBindingImpl stores the listener, attaches it to the views and receives it through
   * variable id 3.
   */
  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return clickListener;
  }
}
