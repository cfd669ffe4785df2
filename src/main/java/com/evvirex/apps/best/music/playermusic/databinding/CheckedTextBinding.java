/*
 * Abstract binding base whose only view is one CheckedTextView, supplied by the concrete subclass.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.view.View;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Base for a layout that is a single checkable text row.
 */
public abstract class CheckedTextBinding extends ViewDataBinding {
  @NonNull
  public final CheckedTextView checkedText;

  protected CheckedTextBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      CheckedTextView checkedText) {
    // The local field count is passed unchanged, so ViewDataBinding sizes its observable-field
    // tracking from it before the view is stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.checkedText = checkedText;
  }
}
