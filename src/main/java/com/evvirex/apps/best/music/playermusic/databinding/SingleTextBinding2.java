/*
 * Defines the abstract binding for a layout with one AppCompatTextView, messageText. The subclass
 * resolves the view and passes it to the constructor, which assigns it once.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class SingleTextBinding2 extends ViewDataBinding {
  /**
   * Stores the view exactly as the subclass passed it, and forwards _localFieldCount to
   * ViewDataBinding.
   */
  protected SingleTextBinding2(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView messageText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.messageText = messageText;
  }

  @NonNull
  public final AppCompatTextView messageText;
}
