/*
 * Defines the abstract binding for a layout of eleven AppCompatTextView views. Each view is stored
 * once in a final field by the constructor. The class also holds a bindable click listener, which
 * subclasses store through their setClickListener implementation before rebinding. No getter for
 * the listener is declared here, so only subclasses read it.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class MultiTextBinding extends ViewDataBinding {
  /**
   * Each view is stored exactly as the subclass passed it. _localFieldCount is forwarded to
   * ViewDataBinding to size its observed-field table.
   */
  protected MultiTextBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView primaryText, AppCompatTextView secondaryText, AppCompatTextView tertiaryText,
      AppCompatTextView quaternaryText, AppCompatTextView labelText, AppCompatTextView valueText,
      AppCompatTextView captionText, AppCompatTextView footerText, AppCompatTextView headerText,
      AppCompatTextView detailText, AppCompatTextView actionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.tertiaryText = tertiaryText;
    this.quaternaryText = quaternaryText;
    this.labelText = labelText;
    this.valueText = valueText;
    this.captionText = captionText;
    this.footerText = footerText;
    this.headerText = headerText;
    this.detailText = detailText;
    this.actionText = actionText;
  }

  /**
   * Implementations write the listener into clickListener and mark the binding dirty, so that the
   * next pass attaches it to the text views. Null detaches it.
   */
  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @NonNull
  public final AppCompatTextView primaryText;

  @NonNull
  public final AppCompatTextView secondaryText;

  @NonNull
  public final AppCompatTextView tertiaryText;

  @NonNull
  public final AppCompatTextView quaternaryText;

  @NonNull
  public final AppCompatTextView labelText;

  @NonNull
  public final AppCompatTextView valueText;

  @NonNull
  public final AppCompatTextView captionText;

  @NonNull
  public final AppCompatTextView footerText;

  @NonNull
  public final AppCompatTextView headerText;

  @NonNull
  public final AppCompatTextView detailText;

  @NonNull
  public final AppCompatTextView actionText;

  @Bindable
  protected View.OnClickListener clickListener;
}
