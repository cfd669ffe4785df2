/*
 * Holds the message text and icon of the toast layout for a generated subclass, which supplies
 * them in that order; with no bindable variable, this class only stores the two references.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Base for the toast layout: an icon beside a message.
 */
public abstract class ToastBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView messageText;

  @NonNull
  public final AppCompatImageView iconImage;

  protected ToastBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView messageText, AppCompatImageView iconImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.messageText = messageText;
    this.iconImage = iconImage;
  }
}
