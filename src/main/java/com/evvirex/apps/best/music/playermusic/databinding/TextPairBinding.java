/*
 * Holds references to two EditText views of a layout that has no bindable variables; the protected
 * constructor stores the primary and secondary views passed in by a subclass such as
 * TextPairBindingImpl.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class TextPairBinding extends ViewDataBinding {
  @NonNull
  public final EditText primaryEditText;

  @NonNull
  public final EditText secondaryEditText;

  protected TextPairBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, EditText primaryEditText, EditText secondaryEditText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.primaryEditText = primaryEditText;
    this.secondaryEditText = secondaryEditText;
  }
}
