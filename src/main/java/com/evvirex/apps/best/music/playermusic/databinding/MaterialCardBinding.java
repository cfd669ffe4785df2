/*
 * Holds the nine views of a card layout together with two bindable variables, a click listener and
 * a selected flag, for a concrete subclass to bind. The subclass passes the views to the
 * constructor and implements both setters; each getter returns the field the setter last stored,
 * or null before any call.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

public abstract class MaterialCardBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final AppCompatImageView badgeIcon;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatImageView actionIcon;

  @NonNull
  public final RelativeLayout footer;

  @NonNull
  public final AppCompatTextView caption;

  @Bindable
  protected View.OnClickListener clickListener;

  /**
   * A boxed Boolean with three states, true, false or null, so a caller of getSelected must check
   * for null before unboxing it.
   */
  @Bindable
  protected Boolean selected;

  /**
   * Only assigns the views; both bindable variables stay null until a subclass setter stores them.
   */
  protected MaterialCardBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView titleText, MaterialCardView card, RelativeLayout container,
      AppCompatImageView imageView, AppCompatImageView badgeIcon, ProgressBar progressBar,
      AppCompatImageView actionIcon, RelativeLayout footer, AppCompatTextView caption) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.card = card;
    this.container = container;
    this.imageView = imageView;
    this.badgeIcon = badgeIcon;
    this.progressBar = progressBar;
    this.actionIcon = actionIcon;
    this.footer = footer;
    this.caption = caption;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public Boolean getSelected() {
    return selected;
  }

  public abstract void setSelected(@Nullable Boolean selected);

  @Nullable
  public View.OnClickListener getClickListener() {
    return clickListener;
  }
}
