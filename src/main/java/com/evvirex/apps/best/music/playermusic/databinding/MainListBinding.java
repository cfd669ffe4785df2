/*
 * Declares the views and bindable variables for a list screen with a toolbar, search field, option
 * buttons and a recycler view. Concrete subclasses pass each view to the protected constructor,
 * which keeps them in final fields. MainListBindingImpl maps them from its layout and implements
 * the two abstract setters. There is no nested binding here, and only the click listener has a
 * getter.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class MainListBinding extends ViewDataBinding {
  @NonNull
  public final View adView;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatImageView optionsButton;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final RelativeLayout longClickLayout;

  @NonNull
  public final RelativeLayout optionsLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatImageView deleteButton;

  @NonNull
  public final AppCompatEditText searchEditText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatImageView addButton;

  @NonNull
  public final AppCompatTextView doneText;

  @NonNull
  public final RelativeLayout toolbar;

  /**
   * Written by setOptionsVisible; MainListBindingImpl turns it into the visibility of the close,
   * add and delete buttons, with null treated as false.
   */
  @Bindable
  protected Boolean showOptions;

  /**
   * A single listener shared by several buttons; MainListBindingImpl wraps it in a forwarder
   * before attaching it.
   */
  @Bindable
  protected View.OnClickListener clickListener;

  /**
   * _localFieldCount is the number of observable fields the binding watches; MainListBindingImpl
   * passes 0.
   */
  protected MainListBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      View adView, AppCompatImageView backButton, AppCompatImageView closeButton,
      AppCompatTextView titleText, AppCompatImageView optionsButton, LinearLayout container,
      RelativeLayout longClickLayout, RelativeLayout optionsLayout, RecyclerView recyclerView,
      AppCompatImageView deleteButton, AppCompatEditText searchEditText,
      AppCompatTextView subtitleText, AppCompatImageView addButton, AppCompatTextView doneText,
      RelativeLayout toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adView = adView;
    this.backButton = backButton;
    this.closeButton = closeButton;
    this.titleText = titleText;
    this.optionsButton = optionsButton;
    this.container = container;
    this.longClickLayout = longClickLayout;
    this.optionsLayout = optionsLayout;
    this.recyclerView = recyclerView;
    this.deleteButton = deleteButton;
    this.searchEditText = searchEditText;
    this.subtitleText = subtitleText;
    this.addButton = addButton;
    this.doneText = doneText;
    this.toolbar = toolbar;
  }

  /**
   * The setter's name differs from the showOptions field it writes; data binding reaches it
   * through variable id 12 in MainListBindingImpl.setVariable.
   */
  public abstract void setOptionsVisible(@Nullable Boolean showOptions);

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return clickListener;
  }
}
